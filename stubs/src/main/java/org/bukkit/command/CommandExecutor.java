// Stand-in of Paper's CommandExecutor for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
