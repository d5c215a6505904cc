// Stand-in of Paper's World for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wolf;

/** Blocks at whole-number positions are empty unless a state (such as a chest) is placed there. */
public class World {
    private final Map<List<Integer>, BlockState> states = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(states.get(List.of(x, y, z)));
    }

    public void setState(int x, int y, int z, BlockState state) {
        states.put(List.of(x, y, z), state);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        if (type != EntityType.WOLF)
            throw new UnsupportedOperationException("The stand-in spawns wolves only");
        Entity entity = new Wolf(loc.clone());
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
