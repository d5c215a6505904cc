// Stand-in of Paper's BukkitScheduler for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Tasks run in tick(), which the server calls every 50 ms on the thread of commands and events. */
public class BukkitScheduler {
    private static final class Task {
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
    }

    public void tick() {
        for (Task task : List.copyOf(tasks))
            if (task.nextTick <= currentTick) {
                task.nextTick = currentTick + Math.max(1, task.period);
                task.runnable.run();
            }
        currentTick++;
    }
}
