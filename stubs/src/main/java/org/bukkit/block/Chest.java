// Stand-in of Paper's Chest for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.block;

public class Chest extends Container {
}
