/*
 * Holds state that the plugin shares through static fields: the chat prefix, the plugin instance,
 * lower-case names of every material, and the registry of loaded packs keyed by identifier.
 */
package dev.huey.cloudPack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

import static net.kyori.adventure.text.Component.join;
import static net.kyori.adventure.text.Component.text;

public class Storage {
    static Component chatPrefix = join(
            JoinConfiguration.noSeparators(),
            List.of(
                    text("["),
                    text("Cloud").color(NamedTextColor.AQUA),
                    text("Pack").color(NamedTextColor.BLUE),
                    text("] ")
            )
    );

    static JavaPlugin plugin;

    /**
     * Lower-case material names, for example "diamond_sword".
     */
    static List<String> allMaterialNames = Stream.of(Material.values()).map(Enum::name)
            .map(String::toLowerCase).toList();

    /**
     * The in-memory registry of packs that Utils reads, fills, saves and loads.
     */
    static Map<PackSpace.Identifier, PackSpace> packs = new HashMap<>();
}
