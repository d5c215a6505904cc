// Stand-in of Paper's Plugin for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    String getName();

    Logger getLogger();
}
