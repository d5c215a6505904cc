// Stand-in of Paper's Block for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.block;

public class Block {
    private final BlockState state;

    public Block(BlockState state) {
        this.state = state;
    }

    /** The live state, or null for an empty block. */
    public BlockState getState() {
        return state;
    }

    public boolean isEmpty() {
        return state == null;
    }
}
