// Stand-in of Paper's ItemStack for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** True once the meta holds anything. */
    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** The live meta; a shulker box has a BlockStateMeta. */
    public ItemMeta getItemMeta() {
        if (meta == null)
            meta = type == Material.SHULKER_BOX ? new BlockStateMeta() : new ItemMeta();
        return meta;
    }

    public boolean editMeta(Consumer<ItemMeta> editor) {
        editor.accept(getItemMeta());
        return true;
    }

    public List<Component> lore() {
        return meta == null ? null : meta.lore();
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        return type == other.type && Objects.equals(hasItemMeta() ? meta : null, other.hasItemMeta() ? other.meta : null);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    /** Type and amount, then the item name if it has one. */
    @Override
    public String toString() {
        Component name = meta == null ? null : meta.itemName();
        return type + " x" + amount + (name == null ? "" : " \"" + PlainTextComponentSerializer.plainText().serialize(name) + "\"");
    }
}
