// Stand-in of Paper's TabCompleter for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
