/*
 * Defines the two tool items that EventManager reacts to and registers their crafting recipes.
 * Each tool is a glinting vanilla item with a coloured name and one lore line. Recognition checks
 * only that lore text, so the item's material plays no part.
 */
package dev.huey.cloudPack;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class ItemManager {
    /**
     * The exact lore text is both written onto the item and matched by compareLore, so changing it
     * stops existing uploaders from being recognised.
     */
    final static String uploaderDesc = "Upload container contents to the cloud";
    final static String downloaderDesc = "Download cloud contents to containers";
    /**
     * A fresh stack on each call; it is used both as the uploader's recipe result and as its
     * description.
     */
    static ItemStack getUploader() {
        ItemStack itemStack = new ItemStack(Material.SNOWBALL);
        itemStack.editMeta(meta -> {
            // The glint override makes the item shimmer without carrying any enchantment.
            meta.setEnchantmentGlintOverride(true);
            meta.itemName(Component.text("Cloud Pack Uploader").color(NamedTextColor.AQUA));
            meta.lore(List.of(Component.text(uploaderDesc).color(NamedTextColor.DARK_PURPLE)));
        });
        return itemStack;
    }

    static ItemStack getDownloader() {
        ItemStack itemStack = new ItemStack(Material.ENDER_EYE);
        itemStack.editMeta(meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.itemName(Component.text("Cloud Pack Downloader").color(NamedTextColor.BLUE));
            meta.lore(List.of(Component.text(downloaderDesc).color(NamedTextColor.DARK_PURPLE)));
        });
        return itemStack;
    }

    /**
     * True when any top-level lore line is a plain TextComponent whose content equals the text
     * exactly. Null stacks, stacks without lore and styled or nested text fail.
     */
    static boolean compareLore(ItemStack itemStack, String lore) {
        return
                itemStack != null
                        && itemStack.lore() != null
                        && !itemStack.lore().isEmpty()
                        && itemStack.lore().stream().anyMatch(c -> c instanceof TextComponent tc && tc.content().equals(lore));
    }

    static boolean isUploader(ItemStack itemStack) { return compareLore(itemStack, uploaderDesc); }
    static boolean isDownloader(ItemStack itemStack) { return compareLore(itemStack, downloaderDesc); }

    static void registerRecipes() {
        // uploader
        Bukkit.getServer().addRecipe(
                new ShapedRecipe(new NamespacedKey(Storage.plugin.getName().toLowerCase(), "uploader"), getUploader())
                        .shape(" E ", " S ", " S ")
                        .setIngredient('E', new RecipeChoice.MaterialChoice(Material.EMERALD))
                        .setIngredient('S', new RecipeChoice.MaterialChoice(Material.STICK))
        );
        // downloader
        Bukkit.getServer().addRecipe(
                new ShapedRecipe(new NamespacedKey(Storage.plugin.getName().toLowerCase(), "downloader"), getDownloader())
                        .shape(" S ", " S ", " E ")
                        .setIngredient('E', new RecipeChoice.MaterialChoice(Material.EMERALD))
                        .setIngredient('S', new RecipeChoice.MaterialChoice(Material.STICK))
        );
    }
}
