// Stand-in of Paper's Listener for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.event;

public interface Listener {
}
