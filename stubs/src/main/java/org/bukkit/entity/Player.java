// Stand-in of Paper's Player for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** What a player is sent is printed as plain text after the player's name. */
public class Player extends Entity implements CommandSender, OfflinePlayer {
    private final String name;
    private final boolean op;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op, Location location, PrintStream out) {
        super(offlineId(name), EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
        this.out = out;
    }

    /** The id of a name on a server in offline mode. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPlayedBefore() {
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(Component message) {
        out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
