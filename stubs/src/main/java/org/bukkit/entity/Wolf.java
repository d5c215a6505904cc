// Stand-in of Paper's Wolf for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Wolf extends Entity {
    public enum Variant {
        PALE, SPOTTED, SNOWY, BLACK, ASHEN, RUSTY, WOODS, CHESTNUT, STRIPED
    }

    private Variant variant = Variant.PALE;
    private Player owner;

    public Wolf(Location location) {
        super(UUID.randomUUID(), EntityType.WOLF, location);
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return super.toString() + ", variant " + variant + ", owner " + (owner == null ? "none" : owner.getName());
    }
}
