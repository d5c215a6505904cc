// Stand-in of Paper's Inventory for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    protected final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    /** Copies of the stacks, null for an empty slot. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++)
            contents[i] = slots[i] == null ? null : slots[i].clone();
        return contents;
    }

    /**
     * Fills matching stacks up to the material's max stack size, then empty slots. Returns what
     * did not fit, by the index of the argument.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            int max = items[i].getType().getMaxStackSize();
            for (ItemStack slot : slots)
                if (slot != null && slot.isSimilar(items[i]) && slot.getAmount() < max && left > 0) {
                    int moved = Math.min(left, max - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            for (int s = 0; s < slots.length && left > 0; s++)
                if (slots[s] == null) {
                    slots[s] = withAmount(items[i], Math.min(left, max));
                    left -= slots[s].getAmount();
                }
            if (left > 0)
                leftover.put(i, withAmount(items[i], left));
        }
        return leftover;
    }

    /** Takes the given amounts of matching items. Returns what could not be found. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++)
                if (slots[s] != null && slots[s].isSimilar(items[i])) {
                    int taken = Math.min(left, slots[s].getAmount());
                    slots[s] = slots[s].getAmount() == taken ? null : withAmount(slots[s], slots[s].getAmount() - taken);
                    left -= taken;
                }
            if (left > 0)
                leftover.put(i, withAmount(items[i], left));
        }
        return leftover;
    }

    private static ItemStack withAmount(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }
}
