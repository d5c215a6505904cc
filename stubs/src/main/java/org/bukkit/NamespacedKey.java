// Stand-in of Paper's NamespacedKey for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
