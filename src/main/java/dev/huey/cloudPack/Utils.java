/*
 * Provides helpers for chat output, material names and the pack registry in Storage, along with
 * its YAML persistence. Packs are created on demand through PackSpace.from and stored by
 * identifier. save writes non-empty packs to data.yml in the plugin folder, load reads them back
 * into the registry, and startAutoSave repeats save on a timer.
 */
package dev.huey.cloudPack;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import static net.kyori.adventure.text.Component.join;
import static net.kyori.adventure.text.Component.text;

public class Utils {
    private static final SecureRandom random = new SecureRandom();

    public static <T> T pick(List<T> list) {
        // An empty list makes nextInt(0) throw.
        return list.get(random.nextInt(list.size()));
    }

    public static String firstUpperCase(String text) {
        // Minor words come back in lower case whatever their case, so "OF" gives "of". An empty
        // string throws.
        return switch (text.toLowerCase()) {
            case "of", "to", "the", "a", "an", "and", "but", "or", "nor", "for", "so", "yet",
                    "at", "by", "in", "on", "up", "off", "out", "over", "with", "as" -> text.toLowerCase();
            default -> text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
        };
    }

    /**
     * DIAMOND_SWORD becomes "Diamond Sword", HEART_OF_THE_SEA "Heart of the Sea".
     */
    public static String formatMaterial(Material material) {
        return String.join(" ",
                Stream.of(material.name().split("_"))
                        .map(Utils::firstUpperCase).toList());
    }

    public static void send(Audience target, Component... content) {
        List<Component> list = new ArrayList<>();
        list.add(Storage.chatPrefix);
        list.addAll(List.of(content));

        // Gray applies only to parts that have no color of their own, so the colored prefix keeps
        // its aqua and blue.
        target.sendMessage(join(JoinConfiguration.noSeparators(), list).colorIfAbsent(NamedTextColor.GRAY));
    }

    public static void send(Audience target, String text) {
        send(target, text(text));
    }

    public static PackSpace findHeldPack(Player pl) {
        var identifier = PackSpace.Identifier.held(pl);
        // A held identifier always produces a pack through PackSpace.from, so the get below finds
        // one after this branch.
        if (!Storage.packs.containsKey(identifier)) {
            Utils.putPack(Utils.createPack(identifier, pl));
        }
        return Storage.packs.get(identifier);
    }

    public static PackSpace createPack(PackSpace.Identifier identifier, UUID playerId) {
        var pack = PackSpace.from(identifier, playerId);
        if (pack != null)
            Storage.packs.put(identifier, pack);
        return pack;
    }

    public static PackSpace createPack(PackSpace.Identifier identifier, Player pl) {
        return createPack(identifier, pl.getUniqueId());
    }

    /**
     * Group packs are never created implicitly and give null here. Personal packs can also give
     * null when the named player has never joined.
     */
    public static PackSpace createMissingPack(PackSpace.Identifier identifier, Player pl) {
        if (identifier.type().equals(PackSpace.Identifier.Type.GROUP))
            return null;
        return createPack(identifier, pl);
    }

    public static void putPack(PackSpace pack) {
        Storage.packs.put(pack.identifier(), pack);
    }

    public static void save() {
        File file = new File(Storage.plugin.getDataFolder().getAbsolutePath(), "data.yml");
        var config = YamlConfiguration.loadConfiguration(file);
        // Empty packs are left out, so they are not restored on the next load.
        config.set("packs", Storage.packs.values().stream().filter(p -> !p.contents().isEmpty()).toList());
        try {
            config.save(file);
        } catch (IOException e) {
            Storage.plugin.getLogger().warning("Cannot save data!");
        }
    }

    @SuppressWarnings("unchecked")
    public static void load() {
        File file = new File(Storage.plugin.getDataFolder().getAbsolutePath(), "data.yml");
        if (!file.exists())
            return;

        var config = YamlConfiguration.loadConfiguration(file);
        // Each entry is rebuilt through PackSpace.deserialize and replaces any pack with the same
        // identifier.
        for (PackSpace pack : (List<PackSpace>) config.get("packs")) {
            Storage.packs.put(pack.identifier(), pack);
        }
    }

    public static void startAutoSave() {
        // With no delay, it saves at once and then every 60 * 20 * 5 = 6000 ticks, which is five
        // minutes at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(Storage.plugin, Utils::save, 0, 60 * 20 * 5);
    }
}
