// Stand-in of Paper's ShapedRecipe for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] rows = {};
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result;
    }

    /** Up to three rows of up to three characters; a space is an empty cell. */
    public ShapedRecipe shape(String... rows) {
        this.rows = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice choice) {
        ingredients.put(key, choice);
        return this;
    }

    /** A copy of the result. */
    public ItemStack getResult() {
        return result.clone();
    }

    /** Whether a 3×3 grid, row by row, holds the shape's ingredients in their places and nothing else. */
    public boolean matches(ItemStack[] grid) {
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < rows.length ? rows[i / 3] : "";
            RecipeChoice choice = ingredients.get(i % 3 < row.length() ? row.charAt(i % 3) : ' ');
            if (choice == null ? !grid[i].getType().isAir() : !choice.test(grid[i]))
                return false;
        }
        return true;
    }
}
