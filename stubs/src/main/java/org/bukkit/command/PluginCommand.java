// Stand-in of Paper's PluginCommand for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(JavaPlugin owner) {
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** As a server does, an exception of the executor is told to the sender and logged. */
    public void execute(CommandSender sender, String label, String[] args) {
        try {
            if (executor != null)
                executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command")
                    .color(NamedTextColor.RED));
            owner.getLogger().severe("Unhandled exception executing command '" + label + "': " + e);
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
