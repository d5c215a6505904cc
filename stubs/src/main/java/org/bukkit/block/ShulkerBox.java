// Stand-in of Paper's ShulkerBox for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.block;

public class ShulkerBox extends Container {
}
