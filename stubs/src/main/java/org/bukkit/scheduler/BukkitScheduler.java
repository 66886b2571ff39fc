// Stand-in for Bukkit's BukkitScheduler: tasks that run as the server ticks, once or repeating, on the server's thread or their own.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        final boolean async;
        long due;

        Task(int id, Plugin plugin, Runnable runnable, long due, long period, boolean async) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.async = async;
        }
    }

    private final Server server;
    // a snapshot to iterate in tick, and safe for an async task to cancel from its own thread
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final List<Thread> workers = new CopyOnWriteArrayList<>();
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
        return schedule(plugin, task, delay, period, false);
    }

    /** Runs the task after delay ticks on a thread of its own, so that the ticks go on while it runs. */
    public int runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0, true);
    }

    private int schedule(Plugin plugin, Runnable task, long delay, long period, boolean async) {
        tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(delay, 1), period, async));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.removeIf(t -> t.id == id);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.plugin == plugin);
    }

    /** One tick: every task due runs or, if async, starts, unless an earlier one cancelled it. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.due > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            if (task.async) {
                Thread worker = new Thread(() -> run(task), task.plugin.getName() + " task #" + task.id);
                workers.add(worker);
                worker.start();
            } else {
                run(task);
            }
        }
    }

    /** Runs a task; its exception is logged and the server goes on. */
    private void run(Task task) {
        // Only a RuntimeException is caught here, unlike Bukkit, which logs any Throwable, so an
        // Error ends the tick.
        try {
            task.runnable.run();
        } catch (RuntimeException e) {
            server.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName()
                    + " generated an exception", e);
        }
    }

    /** Waits for the async tasks still running, a few seconds each at the most, as a server does when it stops. */
    public void awaitWorkers() {
        for (Thread worker : workers) {
            try {
                worker.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            workers.remove(worker);
        }
    }
}
