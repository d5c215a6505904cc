// Stand-in of Paper's BlockState for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.block;

public class BlockState {
}
