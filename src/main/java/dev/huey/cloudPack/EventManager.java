/*
 * Handles right-clicks made while holding the plugin's uploader or downloader item. When the
 * clicked block's state is an inventory holder, the player's held pack absorbs that inventory's
 * contents (uploader) or fills it from the pack (downloader). Each branch then stores the pack
 * through Utils.putPack and reports the moved count.
 */
package dev.huey.cloudPack;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class EventManager implements Listener {
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent ev) {
        // Left-clicks are ignored; any right-click, on a block or in the air, continues.
        if (!ev.getAction().isRightClick()) return;
        Player pl = ev.getPlayer();
        // The held pack is looked up on every right-click, before the held item is checked.
        PackSpace heldPack = Utils.findHeldPack(pl);
        ItemStack item = pl.getInventory().getItemInMainHand();
        // use uploader
        if (ItemManager.isUploader(item)) {
            // Cancelled before the block checks, so clicking air with the uploader also stops the
            // snowball's normal use.
            ev.setCancelled(true);
            Block block = ev.getClickedBlock();
            if (block == null) return;
            BlockState state = block.getState();
            // Blocks whose state holds no inventory are ignored, and nothing is stored or
            // reported.
            if (!(state instanceof InventoryHolder holder)) return;
            long count = heldPack.takeFromInventory(holder.getInventory());
            Utils.putPack(heldPack);
            Utils.send(pl, Component.text("Uploaded "), Component.text(count).color(NamedTextColor.GOLD), Component.text(" items"));
            // The full-pack hint follows the upload report and points the player to push.
            if (heldPack.isFull())
                Utils.send(pl, Component.text("Your held pack is full, use "),
                        Component.text("/cloudpack push").color(NamedTextColor.GREEN));
        }
        // use downloader
        else if (ItemManager.isDownloader(item)) {
            // Cancelled before the block checks, so the ender eye's own use is blocked as well.
            ev.setCancelled(true);
            Block block = ev.getClickedBlock();
            if (block == null) return;
            BlockState state = block.getState();
            if (!(state instanceof InventoryHolder holder)) return;
            long count = heldPack.putToInventory(holder.getInventory());
            Utils.putPack(heldPack);
            Utils.send(pl, Component.text("Downloaded "), Component.text(count).color(NamedTextColor.GOLD), Component.text(" items"));
        }
    }
}
