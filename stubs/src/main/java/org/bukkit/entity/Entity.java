// Stand-in of Paper's Entity for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Entity {
    private final UUID uniqueId;
    private final EntityType type;
    private final Location location;

    public Entity(UUID uniqueId, EntityType type, Location location) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public String toString() {
        return type + " at " + location;
    }
}
