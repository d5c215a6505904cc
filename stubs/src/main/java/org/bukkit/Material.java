// Stand-in of Paper's Material for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR,
    STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, GLASS, CHEST, TORCH,
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, REDSTONE_ORE,
    COAL, RAW_IRON, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, REDSTONE, STICK, STRING, BONE,
    WHEAT, BREAD, APPLE, ENDER_EYE,
    SNOWBALL(16), EGG(16), ENDER_PEARL(16),
    WOODEN_PICKAXE(1), STONE_PICKAXE(1), IRON_PICKAXE(1), DIAMOND_PICKAXE(1), IRON_SHOVEL(1), IRON_AXE(1),
    IRON_SWORD(1), DIAMOND_SWORD(1), BOW(1), SHULKER_BOX(1), HEART_OF_THE_SEA;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /** Takes "diamond", "DIAMOND" and "minecraft:diamond"; null for an unknown name. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
