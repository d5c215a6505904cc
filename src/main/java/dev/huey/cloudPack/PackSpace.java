/*
 * Models one storage pack that holds item counts by material rather than item stacks, with an
 * optional owner, share list and total-count cap, and saves itself to a map through Bukkit's
 * ConfigurationSerializable. The nested Identifier names a pack by a type and a name and converts
 * to and from a dotted string such as "group.name". Items enter through add, addAll, transferTo or
 * takeFromInventory and leave through transferTo or putToInventory. totalCount is a running sum
 * that forceAdd updates directly, and refresh rebuilds it from contents after dropping zero or
 * negative entries.
 */
package dev.huey.cloudPack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.jetbrains.annotations.NotNull;

public class PackSpace implements ConfigurationSerializable {
    /**
     * Two identifiers are equal when their type and name match, so an identifier works as a map
     * key.
     */
    public record Identifier(Type type, String name) {
        enum Type {
            UNIVERSAL, GROUP, PERSONAL, HELD
        }

        static Identifier universal() {
            return new Identifier(Type.UNIVERSAL, "universal");
        }

        static Identifier group(String id) {
            return new Identifier(Type.GROUP, id);
        }

        static Identifier personal(String id) {
            return new Identifier(Type.PERSONAL, id);
        }

        static Identifier personal(Player pl) {
            return personal(pl.getName());
        }

        static Identifier held(String id) {
            return new Identifier(Type.HELD, id);
        }

        static Identifier held(Player pl) {
            return held(pl.getName());
        }

        /**
         * Only "universal" may stand without a dot. A name that contains a dot gives three or more
         * parts, so the method returns null, as it does for an unknown prefix.
         */
        static Identifier from(String string) {
            if (string.equals("universal"))
                return universal();
            var parts = string.split("\\.");
            if (parts.length != 2)
                return null;
            return switch (parts[0]) {
                case "group" -> group(parts[1]);
                case "personal" -> personal(parts[1]);
                case "held" -> held(parts[1]);
                default -> null;
            };
        }

        /**
         * Gives the string that from parses, for example GROUP with name "team" gives
         * "group.team".
         */
        String literal() {
            String literalType = "";
            switch (type) {
                case UNIVERSAL -> {
                    return "universal";
                }
                case GROUP -> literalType += "group";
                case PERSONAL -> literalType += "personal";
                case HELD -> literalType += "held";
            }
            return literalType + "." + name;
        }
    }
    private final Identifier identifier;
    private final UUID ownerId;
    private final List<UUID> sharedIds;
    /**
     * Counts are summed across all materials, so the cap limits the total number of items and not
     * the number of types.
     */
    private final Long limit;  // null if unlimited
    private long totalCount = 0;

    private Map<Material, Long> contents = new HashMap<>();

    /**
     * refresh runs first, so zero entries are never written and totalCount matches contents.
     * Owner, share list and limit are written only when they are not null.
     */
    public @NotNull Map<String, Object> serialize() {
        refresh();

        Map<String, Object> data = new HashMap<>();
        data.put("identifier", identifier.literal());
        if (hasOwner())
            data.put("ownerId", ownerId.toString());
        if (isShared())
            data.put("sharedIds", sharedIds.stream().map(UUID::toString).toList());
        if (hasLimit())
            data.put("limit", limit);

        Map<String, Long> contentsSerialized = new HashMap<>();
        for (var entry : contents.entrySet()) {
            contentsSerialized.put(entry.getKey().name(), entry.getValue());
        }
        data.put("contents", contentsSerialized);
        return data;
    }

    @SuppressWarnings("unchecked")
    public static PackSpace deserialize(Map<String, Object> data) {
        var identifier = Identifier.from((String) data.get("identifier"));
        var ownerId = data.containsKey("ownerId") ? UUID.fromString((String) data.get("ownerId")) : null;
        var sharedIds = data.containsKey("sharedIds") ?
                ((List<String>) data.get("sharedIds")).stream().map(UUID::fromString).toList() : null;
        var limit = data.containsKey("limit") ? ((Number) data.get("limit")).longValue() : null;
        var contentsMap = (Map<String, Object>) data.get("contents");
        Map<Material, Long> contents = new HashMap<>();
        for (var entry : contentsMap.entrySet()) {
            contents.put(Material.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
        }

        var packSpace = new PackSpace(identifier, limit, ownerId, sharedIds);
        packSpace.contents = contents;
        packSpace.refresh();
        return packSpace;
    }

    PackSpace(Identifier identifier, Long limit, UUID ownerId, List<UUID> sharedIds) {
        this.identifier = identifier;
        this.limit = limit;
        this.ownerId = ownerId;
        this.sharedIds = sharedIds;
    }

    PackSpace(Identifier identifier, Long limit, UUID ownerId) {
        this(identifier, limit, ownerId, null);
    }

    PackSpace(Identifier identifier, Long limit) {
        this(identifier, limit, null);
    }

    PackSpace(Identifier identifier) {
        this(identifier, null);
    }

    static PackSpace universal() {
        return new PackSpace(Identifier.universal());
    }

    static PackSpace group(String name, UUID ownerId, List<UUID> sharedIds) {
        // The cap is 2048 * 1024 = 2,097,152 items.
        return new PackSpace(Identifier.group(name), 2048 * 1024L, ownerId, sharedIds);
    }

    static PackSpace group(String name, Player owner, List<Player> sharedIds) {
        return group(name, owner.getUniqueId(), sharedIds.stream().map(Entity::getUniqueId).toList());
    }

    static PackSpace group(String name, UUID ownerId) {
        return group(name, ownerId, List.of());
    }

    static PackSpace group(String name, Player owner) {
        return group(name, owner.getUniqueId());
    }

    static PackSpace personal(OfflinePlayer pl) {
        return new PackSpace(Identifier.personal(pl.getName()), 2048 * 1024L, pl.getUniqueId());
    }

    static PackSpace personal(UUID ownerId) {
        return personal(Bukkit.getOfflinePlayer(ownerId));
    }

    static PackSpace held(OfflinePlayer pl) {
        // Held packs have the smaller cap of 8 * 1024 = 8192 items.
        return new PackSpace(Identifier.held(pl.getName()), 8 * 1024L, pl.getUniqueId());
    }

    static PackSpace held(UUID ownerId) {
        return held(Bukkit.getOfflinePlayer(ownerId));
    }

    @SuppressWarnings("deprecation")
    static PackSpace from(Identifier identifier, UUID ownerId) {
        PackSpace pack = null;
        switch (identifier.type()) {
            case UNIVERSAL -> pack = universal();
            case GROUP -> pack = PackSpace.group(identifier.name, ownerId);
            case PERSONAL -> {
                var offPl = Bukkit.getOfflinePlayer(identifier.name);
                if (offPl.hasPlayedBefore())
                    pack = PackSpace.personal(offPl.getUniqueId());
            }
            case HELD -> pack = PackSpace.held(ownerId);
        }
        return pack;
    }

    public Identifier identifier() {
        return identifier;
    }

    public boolean isHeld() {
        return identifier.type().equals(Identifier.Type.HELD);
    }

    public UUID ownerId() {
        return ownerId;
    }

    public List<UUID> sharedIds() {
        return sharedIds;
    }

    public Long limit() {
        return limit;
    }

    public boolean hasOwner() {
        return ownerId != null;
    }

    public boolean isShared() {
        return sharedIds != null;
    }

    public boolean hasLimit() {
        return limit != null;
    }

    public long totalCount() {
        return totalCount;
    }

    public boolean isFull() {
        return hasLimit() && totalCount >= limit;
    }

    public Map<Material, Long> contents() {
        return contents;
    }

    boolean canSeeBy(UUID playerId) {
        // A pack with no owner is visible to every player. Otherwise only the owner or a player on
        // the share list can see it.
        return !hasOwner() || ownerId.equals(playerId) || (isShared() && sharedIds.contains(playerId));
    }

    boolean canSeeBy(Player pl) {
        return canSeeBy(pl.getUniqueId());
    }

    boolean hasSpaceFor(long amount) {
        return !hasLimit() || (totalCount + amount) <= limit;
    }

    boolean hasSpaceForAll(Map<Material, Long> addingContents) {
        return !hasLimit() || (totalCount + addingContents.values().stream().mapToLong(v -> v).sum()) <= limit;
    }

    void refresh() {
        // Removing zero and negative entries keeps empty materials out of contents, so checks such
        // as contents().isEmpty() reflect real items.
        contents.entrySet().removeIf(entry -> entry.getValue() <= 0);
        totalCount = 0;
        for (long count : contents.values()) {
            totalCount += count;
        }
    }

    /**
     * Skips the limit check, so callers must check space first or accept going over the cap.
     */
    void forceAdd(Material type, long amount) {
        totalCount += amount;
        contents.put(type, contents.getOrDefault(type, 0L) + amount);
    }

    /**
     * When the amount does not fit, the method fills the pack to the cap and returns the part that
     * did not fit. For example, with limit 8192, totalCount 8000 and amount 500, it returns 8000 +
     * 500 - 8192 = 308 and adds 192 through the recursive call, which fits.
     */
    public long add(Material type, long amount) {
        if (!hasSpaceFor(amount)) {
            var leftCount = totalCount + amount - limit;
            add(type, limit - totalCount);
            return leftCount;
        }
        forceAdd(type, amount);
        return 0;
    }

    /**
     * Writes each material's leftover into the caller's map and stops at the first material that
     * does not fully fit. Materials after that point keep their original amounts, so the returned
     * map holds everything that was not stored.
     */
    public Map<Material, Long> addAll(Map<Material, Long> addingContents) {
        for (var type : addingContents.keySet()) {
            var leftoverCount = add(type, addingContents.get(type));
            addingContents.put(type, leftoverCount);
            if (leftoverCount > 0)
                break;
        }
        return addingContents;
    }

    /**
     * Returns a copy of the old contents but leaves totalCount unchanged. transferTo rebuilds it
     * with refresh afterwards.
     */
    public Map<Material, Long> empty() {
        var contentsClone = new HashMap<>(contents);
        contents.clear();
        return contentsClone;
    }

    public long transferTo(PackSpace that, Material material, Long maxCount) {
        long oldCount = totalCount;

        // A null material moves everything. Whatever the target refuses comes back from addAll and
        // becomes this pack's contents.
        if (material == null) {
            var movingContents = empty();
            contents = that.addAll(movingContents);
        } else {
            long count = contents.getOrDefault(material, 0L);
            // A null maxCount, or one at or above the stored count, moves the whole stack.
            // Otherwise the refused part is added back to what stays, for example count 100, max
            // 40 and 10 refused leaves 70.
            if (maxCount != null && maxCount < count) {
                var leftCount = that.add(material, maxCount);
                contents.put(material, count - maxCount + leftCount);
            } else {
                var leftCount = that.add(material, count);
                contents.put(material, leftCount);
            }
        }

        refresh();
        // Returns the number of items that actually left this pack.
        return oldCount - totalCount;
    }

    public long takeFromInventory(Inventory inventory) {
        long oldCount = totalCount;

        Map<Material, Long> inventoryContents = new HashMap<>();
        for (ItemStack itemStack : inventory.getContents()) {
            // Items with a custom display name and shulker boxes are left in the inventory, so
            // their metadata is never reduced to a bare count.
            if (
                    itemStack != null && !itemStack.getType().isAir() &&
                            !(itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) &&
                            !(itemStack.hasItemMeta() && itemStack.getItemMeta() instanceof BlockStateMeta bsm && bsm.getBlockState() instanceof ShulkerBox)
            ) {
                inventoryContents.put(itemStack.getType(),
                        inventoryContents.getOrDefault(itemStack.getType(), 0L) + itemStack.getAmount());
                inventory.removeItem(itemStack);
            }
        }

        // Anything the pack cannot hold is handed back to the inventory as new stacks.
        // Math.toIntExact throws if a leftover is beyond int range.
        inventoryContents = addAll(inventoryContents);

        inventoryContents.forEach((m, c) -> {
            if (c > 0)
                inventory.addItem(new ItemStack(m, Math.toIntExact(c)));
        });

        // Returns the number of items stored, not the number taken from the inventory.
        return totalCount - oldCount;
    }

    public long putToInventory(Inventory inventory) {
        for (var type : contents.keySet()) {
            var amount = contents.get(type);
            if (amount <= 0)
                continue;
            // addItem returns the stacks that did not fit. The count is zeroed and only those
            // leftovers are added back, so only what was placed leaves the pack.
            var leftover = inventory.addItem(new ItemStack(type, Math.toIntExact(amount)));
            contents.put(type, 0L);

            leftover.values().forEach(stack ->
                    contents.put(stack.getType(),
                            contents.getOrDefault(stack.getType(), 0L) + stack.getAmount())
            );
        }

        // forceAdd is not used here, so totalCount still holds the count from before and the
        // difference after refresh is the number of items moved out.
        long oldCount = totalCount;
        refresh();
        return oldCount - totalCount;
    }
}
