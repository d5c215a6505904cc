/*
 * Checks PackSpace directly, without a server: adding against a limit, moving items between packs
 * and to and from inventories, serialization, and parsing of pack identifiers. It also checks the
 * material names from Utils.formatMaterial. Most cases start from held(), a pack of alice's with a
 * limit of 8192 items that already holds some stone, so the remaining room makes each number easy
 * to trace.
 */
package dev.huey.cloudPack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

/** The rules of PackSpace and Utils that the jobs rest on. */
class PackSpaceTest {
    static PackSpace held(long count) {
        PackSpace pack = new PackSpace(PackSpace.Identifier.held("alice"), 8192L);
        pack.add(Material.STONE, count);
        return pack;
    }

    @Test
    void addFillsUpToTheLimitAndReturnsTheRest() {
        PackSpace pack = held(8000);
        // 8000 stone leave room for 192 of the 500 diamonds, so 308 come back.
        assertEquals(308, pack.add(Material.DIAMOND, 500));
        assertEquals(192, pack.contents().get(Material.DIAMOND));
        assertEquals(8192, pack.totalCount());
        // The universal pack has no limit and takes the whole million.
        assertEquals(0, PackSpace.universal().add(Material.DIAMOND, 1_000_000));
    }

    @Test
    void addAllStopsAtTheFirstTypeThatDoesNotFit() {
        // A LinkedHashMap fixes the order diamond, dirt, coal, so the point where adding stops is
        // predictable.
        Map<Material, Long> adding = new LinkedHashMap<>(Map.of(Material.DIAMOND, 100L));
        adding.put(Material.DIRT, 300L);
        adding.put(Material.COAL, 5L);
        // Diamonds fit (8100 in total), dirt fills the last 92 and returns 208, and coal, reached
        // with the pack full, returns all 5.
        assertEquals(Map.of(Material.DIAMOND, 0L, Material.DIRT, 208L, Material.COAL, 5L), held(8000).addAll(adding));
    }

    @Test
    void transferToWithMaterialAndMaxCountKeepsWhatTheTargetRejects() {
        PackSpace origin = PackSpace.universal();
        origin.add(Material.DIAMOND, 100);
        origin.add(Material.DIRT, 7);
        PackSpace target = held(8162);
        // The target has room for 8192 - 8162 = 30, so only 30 of the 40 asked for move and the
        // other 10 stay in origin.
        assertEquals(30, origin.transferTo(target, Material.DIAMOND, 40L));
        assertEquals(Map.of(Material.DIAMOND, 70L, Material.DIRT, 7L), origin.contents());
        // A material the origin lacks moves nothing.
        assertEquals(0, origin.transferTo(target, Material.COAL, null));
        assertEquals(77, origin.totalCount());

        PackSpace roomy = held(0);
        // A null material and a null count move every type, all of it.
        assertEquals(77, origin.transferTo(roomy, null, null));
        assertEquals(Map.of(), origin.contents());
        assertEquals(77, roomy.totalCount());
    }

    @Test
    void takeFromInventorySkipsRenamedItemsAndFilledShulkerBoxes() {
        Inventory chest = new Inventory(27);
        ItemStack renamed = new ItemStack(Material.DIAMOND, 2);
        renamed.editMeta(m -> m.displayName(Component.text("Named")));
        ItemStack filledBox = new ItemStack(Material.SHULKER_BOX);
        ShulkerBox box = new ShulkerBox();
        box.getInventory().addItem(new ItemStack(Material.DIRT));
        filledBox.editMeta(m -> ((BlockStateMeta) m).setBlockState(box));
        // The chest slots are filled in order: renamed diamonds, filled box, empty box, then plain
        // diamonds.
        chest.addItem(renamed, filledBox, new ItemStack(Material.SHULKER_BOX), new ItemStack(Material.DIAMOND, 100));

        PackSpace pack = held(8000);
        // Only the empty box and the 100 plain diamonds are taken, 1 + 100 = 101, well within the
        // 192 of room.
        assertEquals(101, pack.takeFromInventory(chest));
        assertEquals(Map.of(Material.STONE, 8000L, Material.SHULKER_BOX, 1L, Material.DIAMOND, 100L), pack.contents());
        ItemStack[] left = chest.getContents();
        // The skipped items keep their slots.
        assertTrue(left[0].isSimilar(renamed) && left[1].isSimilar(filledBox));
        assertEquals(2, Arrays.stream(left).filter(Objects::nonNull).count());
    }

    @Test
    void putToInventoryKeepsWhatDoesNotFit() {
        Inventory chest = new Inventory(27);
        // 26 full stacks plus 60 leave room for just 4 more stone in the 27th slot.
        chest.addItem(new ItemStack(Material.STONE, 26 * 64 + 60));
        PackSpace pack = held(0);
        pack.add(Material.STONE, 10);
        // 4 of the 10 go in, and the 6 left stay in the pack.
        assertEquals(4, pack.putToInventory(chest));
        assertEquals(Map.of(Material.STONE, 6L), pack.contents());
        assertEquals(6, pack.totalCount());
    }

    @Test
    void serializeRoundTrip() {
        UUID owner = UUID.randomUUID();
        UUID friend = UUID.randomUUID();
        PackSpace group = PackSpace.group("builders", owner, List.of(friend));
        group.add(Material.DIAMOND, 3);
        PackSpace back = PackSpace.deserialize(group.serialize());
        assertEquals(group.identifier(), back.identifier());
        assertEquals(owner, back.ownerId());
        assertEquals(List.of(friend), back.sharedIds());
        // A group pack's limit is 2048 × 1024 = 2,097,152 items, and it survives the round trip.
        assertEquals(2048 * 1024L, back.limit());
        assertEquals(Map.of(Material.DIAMOND, 3L), back.contents());
        assertEquals(3, back.totalCount());

        PackSpace universal = PackSpace.deserialize(PackSpace.universal().serialize());
        // The universal pack has no owner, no shared list and no limit, and each reads back as
        // null.
        assertNull(universal.ownerId());
        assertNull(universal.sharedIds());
        assertNull(universal.limit());
    }

    @Test
    void identifierFrom() {
        assertEquals(PackSpace.Identifier.universal(), PackSpace.Identifier.from("universal"));
        assertEquals(PackSpace.Identifier.group("builders"), PackSpace.Identifier.from("group.builders"));
        assertEquals(PackSpace.Identifier.personal("alice"), PackSpace.Identifier.from("personal.alice"));
        assertEquals(PackSpace.Identifier.held("alice"), PackSpace.Identifier.from("held.alice"));
        // More than one dot, an unknown kind, or a kind with no name gives null rather than an
        // exception.
        assertNull(PackSpace.Identifier.from("personal.a.b"));
        assertNull(PackSpace.Identifier.from("private.alice"));
        assertNull(PackSpace.Identifier.from("personal"));
    }

    @Test
    void formatMaterialKeepsMinorWordsLowerCase() {
        // Minor words such as of and the stay lower case unless they come first.
        assertEquals("Heart of the Sea", Utils.formatMaterial(Material.HEART_OF_THE_SEA));
        assertEquals("Diamond Sword", Utils.formatMaterial(Material.DIAMOND_SWORD));
    }
}
