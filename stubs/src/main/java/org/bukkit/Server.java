// Stand-in of the Paper server for stubs/: a plain stand-in of the server and its API, not the real one.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** One world, the players who joined, one plug-in; output goes to a print stream. */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private JavaPlugin plugin;

    /** The server's working folder holds plugins/ with each plug-in's data folder. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    /**
     * Loads a plug-in jar (or classes folder) as a server does: reads its plugin.yml, creates its
     * main class in a class loader of its own, and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()) {
            // The plug-in's own classes come from its jar first, fresh for each load.
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null)
                        return loaded;
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null)
            throw new IllegalArgumentException(jar + " has no plugin.yml");
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        var commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, new File(folder, "plugins/" + name), commands.keySet());
        log("[INFO] Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        log("[INFO] Disabling " + plugin.getName());
        plugin.onDisable();
    }

    public void log(String line) {
        out.println(line);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    /** The result of the first recipe whose shape the 3×3 grid matches, or null. */
    public ItemStack craft(ItemStack[] grid) {
        return recipes.stream().filter(r -> r.matches(grid)).findFirst().map(ShapedRecipe::getResult).orElse(null);
    }

    public World getWorld() {
        return world;
    }

    public Player join(String name, boolean op) {
        return players.computeIfAbsent(name, n -> new Player(n, op, new Location(world, 0.5, 64, 0.5), out));
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** A player who has not joined has not played before. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : offlinePlayer(name, Player.offlineId(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .map(OfflinePlayer.class::cast).orElseGet(() -> offlinePlayer(null, id));
    }

    private static OfflinePlayer offlinePlayer(String name, UUID id) {
        return new OfflinePlayer() {
            public String getName() {
                return name;
            }

            public UUID getUniqueId() {
                return id;
            }

            public boolean hasPlayedBefore() {
                return false;
            }
        };
    }

    /** Runs a player's command line, without its slash. */
    public void dispatchCommand(Player player, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null)
            player.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
        else
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The suggestions for a partly typed command line, without its slash; the last word may be empty. */
    public List<String> tabComplete(Player player, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || words.length < 2)
            return List.of();
        return command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
