// Stand-in of Paper's ItemMeta for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

public class ItemMeta implements Cloneable {
    private Boolean glintOverride;
    private Component itemName;
    private Component displayName;
    private List<Component> lore;

    public void setEnchantmentGlintOverride(Boolean glintOverride) {
        this.glintOverride = glintOverride;
    }

    public Component itemName() {
        return itemName;
    }

    public void itemName(Component itemName) {
        this.itemName = itemName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore;
    }

    protected List<Object> fields() {
        return Arrays.asList(glintOverride, itemName, displayName, lore);
    }

    public boolean isEmpty() {
        return fields().stream().allMatch(f -> f == null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta other && getClass() == other.getClass() && fields().equals(other.fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }

    @Override
    public ItemMeta clone() {
        try {
            // A shallow copy: the clone shares this meta's lore list, whereas Paper's meta clone
            // gets a lore list of its own.
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
