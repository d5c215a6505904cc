// Stand-in of Paper's JavaPlugin for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(Server server, String name, File dataFolder, Set<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        for (String command : commandNames)
            commands.put(command, new PluginCommand(this));
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                // Only the raw message is printed, so {0}-style parameters stay unfilled and an
                // exception attached to the record is dropped, unlike Paper's plug-in logger.
                server.log("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            public void flush() {}

            public void close() {}
        });
    }

    /** Null unless plugin.yml declares the command. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public String getName() {
        return name;
    }

    public void onEnable() {}

    public void onDisable() {}
}
