// Stand-in of Paper's RecipeChoice for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    record MaterialChoice(Material material) implements RecipeChoice {
        public boolean test(ItemStack item) {
            return item.getType() == material;
        }
    }
}
