// Stand-in for Bukkit's BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private int taskId = -1;

    /**
     * Unlike Bukkit, this returns no task and never throws when already scheduled.
     */
    public void runTaskLater(Plugin plugin, long delay) {
        taskId = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
    }

    public void runTaskLaterAsynchronously(Plugin plugin, long delay) {
        taskId = Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(plugin, this, delay);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        taskId = Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().getScheduler().cancelTask(taskId);
    }

    public int getTaskId() {
        return taskId;
    }
}
