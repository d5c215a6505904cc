// Stand-in of Paper's CommandSender for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
}
