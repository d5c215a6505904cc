// Stand-in of Paper's BlockStateMeta for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;

/** The meta of a shulker box item: the box's block state, set once the box holds anything. */
public class BlockStateMeta extends ItemMeta {
    private BlockState blockState;

    public BlockState getBlockState() {
        return blockState == null ? new ShulkerBox() : blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    @Override
    protected List<Object> fields() {
        List<Object> fields = new ArrayList<>(super.fields());
        fields.add(blockState);
        return fields;
    }
}
