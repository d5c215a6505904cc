// Stand-in of Paper's PlayerInventory for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots; the main hand is the first. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36);
    }

    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }
}
