// Stand-in of Paper's EntityType for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, WOLF
}
