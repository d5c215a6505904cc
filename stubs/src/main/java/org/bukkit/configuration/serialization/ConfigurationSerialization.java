// Stand-in of Paper's ConfigurationSerialization for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigurationSerialization {
    /** The key that names the class of a serialized map. */
    public static final String TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    /** Turns serializable objects, also inside lists and maps, into maps with the TYPE_KEY. */
    public static Object serialize(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, value.getClass().getName());
            serializable.serialize().forEach((k, v) -> map.put(k, serialize(v)));
            return map;
        }
        if (value instanceof List<?> list)
            return list.stream().map(ConfigurationSerialization::serialize).toList();
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(k, serialize(v)));
            return copy;
        }
        return value;
    }

    /** Reads maps with a TYPE_KEY of a registered class back through its static deserialize(Map). */
    @SuppressWarnings("unchecked")
    public static Object deserialize(Object value) {
        if (value instanceof List<?> list)
            return list.stream().map(ConfigurationSerialization::deserialize).toList();
        if (!(value instanceof Map<?, ?> map))
            return value;
        Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) map);
        copy.replaceAll((k, v) -> deserialize(v));
        Object type = copy.remove(TYPE_KEY);
        if (type == null)
            return copy;
        Class<?> clazz = classes.get(type.toString());
        if (clazz == null)
            throw new IllegalArgumentException("Class not registered for deserialization: " + type);
        try {
            return clazz.getMethod("deserialize", Map.class).invoke(null, copy);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot deserialize " + type, e);
        }
    }
}
