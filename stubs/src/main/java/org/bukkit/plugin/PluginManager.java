// Stand-in of Paper's PluginManager for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    /** Finds the listener's public @EventHandler methods of one parameter, the event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new Handler(listener, method, plugin));
    }

    /** Passes the event to each handler that takes its type; a handler's exception is logged. */
    public void callEvent(Object event) {
        for (Handler handler : handlers)
            if (handler.method.getParameterTypes()[0].isInstance(event))
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    handler.plugin.getLogger().severe("Could not pass event " + event.getClass().getSimpleName()
                            + " to " + handler.plugin.getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                }
    }
}
