// Stand-in for Bukkit's Server: the host that loads plugins, keeps players and one world, and runs ticks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final File pluginsFolder;

    /** A server whose plugins (jars and data folders) are in root/plugins. */
    public Server(File root) {
        pluginsFolder = new File(root, "plugins");
        Bukkit.setServer(this);
    }

    public void start() {
        pluginManager.loadPlugins(pluginsFolder);
    }

    public void stop() {
        pluginManager.disablePlugins();
        scheduler.awaitWorkers();
    }

    public Logger getLogger() {
        return logger;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Only an exact, case-sensitive name matches here; Bukkit's getPlayer(String) also accepts a
     * partial name.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void broadcastMessage(String message) {
        for (Player p : getOnlinePlayers()) {
            p.sendMessage(message);
        }
    }

    /** A player joins at the world's spawn. */
    public Player join(String name) {
        Player p = new Player(this, name, world.getSpawnLocation());
        players.put(name, p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        players.remove(p.getName());
    }

    /** Runs a command line (without its slash): the server's own tp, or a plugin's command or alias. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only tp with three coordinates from a player is built in here; Bukkit's tp also moves
        // players to other players or moves other players, and any other form falls through to the
        // plugin commands.
        if (words[0].equalsIgnoreCase("tp") && sender instanceof Player p && args.length == 3) {
            Location to = p.getLocation();
            return p.teleport(new Location(to.getWorld(), Double.parseDouble(args[0]), Double.parseDouble(args[1]),
                    Double.parseDouble(args[2]), to.getYaw(), to.getPitch()));
        }
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            return command.getExecutor().onCommand(sender, command, words[0], args);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "'", e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Advances the server by a number of ticks, 20 a second. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
