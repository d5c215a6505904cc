// Stand-in of Paper's OfflinePlayer for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();
}
