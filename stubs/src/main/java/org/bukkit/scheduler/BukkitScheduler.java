// Stand-in for Bukkit's BukkitScheduler: tasks that run as the server ticks, once or repeating.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(int id, Plugin plugin, Runnable runnable, long due, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final Server server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    public int runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** Runs the task after delay ticks (at least one), then every period ticks where period is above 0. */
    public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(delay, 1), period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.removeIf(t -> t.id == id);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    /** One tick: every task due runs, unless an earlier one cancelled it; an exception is logged. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                server.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName()
                        + " generated an exception", e);
            }
        }
    }
}
