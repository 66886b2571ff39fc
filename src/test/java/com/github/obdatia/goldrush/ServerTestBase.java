/*
 * Shared fixture for the GoldRush tests. Before each test it starts a Server rooted in a fresh
 * temporary folder, then finds the world, the plugin instance and an op admin player; after each
 * test it stops the server. It also collects the Minecraft logger's messages so tests can check
 * what was logged. The helpers turn test steps into chat commands, events and ticks: arena setup,
 * joining, starting a round, deaths and respawns, and reading or changing the plugin's YAML files.
 * The static checks inspect positions, inventories and received messages.
 */
package com.github.obdatia.goldrush;

import com.feildmaster.lib.configuration.EnhancedConfiguration;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the stand-in server with GoldRush loaded by its plugin.yml, its files in a temporary folder. */
abstract class ServerTestBase {
    // The arena the README's example sets up: spawns, a cuboid from (2, 1, 2) to (18, 6, 18) and two join signs
    static final String[] SETUP = {
        "/tp -30 1 -30", "/gr setspawn lobby", "/tp -30 1 30", "/gr setspawn spectator",
        "/tp 2 1 2", "//pos1", "/gr setspawn red", "/tp 18 6 18", "//pos2", "/gr setarena",
        "/tp 17 1 17", "/gr setspawn blue"};

    /**
     * JUnit gives each test its own folder, so every test begins with the plugin writing its
     * default files.
     */
    @TempDir
    Path dir;
    /**
     * Reassigned by every start(), so tests that stop and start again get the new server, world,
     * plugin and admin.
     */
    Server server;
    World world;
    GoldRush gold;
    Player admin;
    // an async task logs from its own thread
    final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Keeps only each record's message text, not its level or logger name.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void startServer() {
        // Attached before start so that start-up messages, such as the skipped update check, are
        // captured.
        Logger.getLogger("Minecraft").addHandler(logHandler);
        start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
        // Removed because the handler sits on a shared logger and would otherwise gather messages
        // from later tests.
        Logger.getLogger("Minecraft").removeHandler(logHandler);
    }

    void start() {
        // A later start() builds a new server on the same folder, so files written before are read
        // back.
        server = new Server(dir.toFile());
        server.start();
        world = server.getWorld("world");
        gold = GoldRush.getInstance();
        admin = player("Admin");
        // Op status gives the admin the permission that the admin commands check.
        admin.setOp(true);
    }

    void restart() {
        server.stop();
        start();
    }

    /**
     * Returns the online player of that name or joins a new one, so repeated calls in a test give
     * the same player.
     */
    Player player(String name) {
        Player p = server.getPlayer(name);
        return p != null ? p : server.join(name);
    }

    void seconds(int seconds) {
        // 20 ticks per second, so seconds(75) runs 1500 ticks.
        server.tick(seconds * 20);
    }

    File file(String name) {
        return new File(dir.toFile(), "plugins/GoldRush/" + name);
    }

    EnhancedConfiguration yaml(String name) {
        // A new configuration read from the file on each call, so it shows what is on disk now.
        return new EnhancedConfiguration(file(name), gold);
    }

    /** Changes config.yml on disk and has GoldRush read it again. */
    void config(String path, Object value) {
        EnhancedConfiguration config = yaml("config.yml");
        config.set(path, value);
        config.save();
        // The reload is sent by the op admin, who therefore also gets the "Config reloaded" reply.
        admin.chat("/gr reload");
    }

    void click(Player p, int x, int y, int z) {
        // A right-click on the block, the action that sets and uses signs.
        server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z)));
    }

    void setSign(String team, int x) {
        // setsign takes the block the admin clicks next, so a sign post is placed there first.
        world.getBlockAt(x, 1, -30).setType(Material.SIGN_POST);
        admin.chat("/gr setsign " + team);
        click(admin, x, 1, -30);
    }

    void setUpArena() {
        for (String line : SETUP) {
            admin.chat(line);
        }
        // Red join sign at x -28 and blue at x -32, both at y 1, z -30 beside the lobby.
        setSign("red", -28);
        setSign("blue", -32);
    }

    /** A player who chose a class and joined a team through the commands. */
    Player joined(String name, String className, String team) {
        Player p = player(name);
        p.chat("/gr class " + className);
        p.chat("/gr join");
        p.chat("/gr join " + team);
        return p;
    }

    /** Alice on red and Bob on blue, the round started and its countdown over. */
    void startRound() {
        setUpArena();
        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        admin.chat("/gr start");
        // Ten seconds cover the countdown, so the round is running when this returns.
        seconds(10);
    }

    <T extends Event> T call(T event) {
        // Returns the event after the listeners ran, so tests can read isCancelled or changed
        // fields.
        server.getPluginManager().callEvent(event);
        return event;
    }

    PlayerDeathEvent die(Player p) {
        // List.of alone is immutable, so the drops are copied into an ArrayList that a listener
        // can clear.
        return call(new PlayerDeathEvent(p, new ArrayList<>(List.of(new ItemStack(Material.BREAD))), 5));
    }

    PlayerRespawnEvent respawn(Player p) {
        // Uses the current location as the respawn point; a listener may replace it, as the death
        // test checks.
        return call(new PlayerRespawnEvent(p, p.getLocation()));
    }

    void dieAndRespawn(Player p) {
        die(p);
        respawn(p);
    }

    void give(Player p, Material type, int amount) {
        ItemStack stack = new ItemStack(type);
        stack.setAmount(amount);
        p.getInventory().addItem(stack);
    }

    static boolean at(Player p, int x, int y, int z) {
        return at(p.getLocation(), x, y, z);
    }

    static boolean at(Location l, int x, int y, int z) {
        // Exact comparison of doubles, true only where each coordinate equals the given whole
        // number.
        return l.getX() == x && l.getY() == y && l.getZ() == z;
    }

    static boolean empty(Player p) {
        // An item in either the main contents or the armour slots makes the player non-empty.
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null) {
                return false;
            }
        }
        for (ItemStack item : p.getInventory().getArmorContents()) {
            if (item != null) {
                return false;
            }
        }
        return true;
    }

    static int count(Player p, Material type) {
        int total = 0;
        // Sums amounts across all matching stacks of the main contents; armour slots are not
        // counted.
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null && item.getType() == type) {
                total += item.getAmount();
            }
        }
        return total;
    }

    /** Whether a message the player got, without colours, contains the text. */
    static boolean got(Player p, String text) {
        // Colour codes are stripped before matching, so the expected texts are written without
        // them.
        return p.getMessages().stream().anyMatch(m -> ChatColor.stripColor(m).contains(text));
    }

    static void assertGot(Player p, String text) {
        // On failure the message lists everything the player received.
        assertTrue(got(p, text), p.getName() + " did not get \"" + text + "\" but " + p.getMessages());
    }

    boolean logged(String text) {
        return log.stream().anyMatch(m -> m.contains(text));
    }
}
