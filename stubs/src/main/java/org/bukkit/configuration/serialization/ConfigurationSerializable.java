// Stand-in of Paper's ConfigurationSerializable for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** A registered class also has a static deserialize(Map) that reads back what serialize() wrote. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
