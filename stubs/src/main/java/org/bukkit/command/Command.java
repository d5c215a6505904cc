// Stand-in of Paper's Command for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.command;

public class Command {
}
