// Stand-in for a Minecraft server's console: starts the stand-in server in this folder and runs the lines it reads.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Lines: NAME /command, NAME place X Y Z MATERIAL [sign lines split at |], NAME click X Y Z (a right-click),
 * NAME break X Y Z, NAME walk X Y Z (picking up the items within a block), NAME drop MATERIAL, NAME unequip (the helmet),
 * NAME hit OTHER DAMAGE, NAME shoot OTHER DAMAGE, NAME status (where the player is, what they carry and wear, health),
 * items (the loose items and arrows), op NAME, wait SECONDS, quit NAME, stop.
 * A NAME not online joins first; # starts a comment. An action whose event a plugin cancelled prints "cancelled".
 */
public class Console {
    public static void main(String[] args) throws Exception {
        Logger log = Logger.getLogger("Minecraft");
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                System.out.println("[" + r.getLevel() + "] " + ChatColor.stripColor(r.getMessage())
                        + (r.getThrown() == null ? "" : " (" + r.getThrown() + ")"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        System.setErr(System.out);

        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(server, line.split(" "), line);
            } catch (RuntimeException e) {
                System.out.println("Cannot run that line: " + e);
            }
        }
        server.stop();
    }

    private static void run(Server server, String[] w, String line) {
        World world = server.getWorld("world");
        if (w[0].equals("wait")) {
            server.tick(Integer.parseInt(w[1]) * 20);
        } else if (w[0].equals("op")) {
            player(server, w[1]).setOp(true);
        } else if (w[0].equals("quit")) {
            server.quit(server.getPlayer(w[1]));
        } else if (w[0].equals("items")) {
            for (Entity e : world.getEntities()) {
                System.out.println((e instanceof Item item ? describe(new ItemStack[] {item.getItemStack()}) : "an arrow")
                        + " at " + where(e.getLocation()));
            }
            if (world.getEntities().isEmpty()) {
                System.out.println("no loose items");
            }
        } else if (w[1].startsWith("/")) {
            player(server, w[0]).chat(line.substring(w[0].length() + 1));
        } else if (w[1].equals("status")) {
            Player p = player(server, w[0]);
            System.out.println(p.getName() + " is at " + where(p.getLocation()) + ", carrying " + describe(p.getInventory().getContents())
                    + ", wearing " + describe(p.getInventory().getArmorContents()) + ", health " + p.getHealth());
        } else if (w[1].equals("drop")) {
            Player p = player(server, w[0]);
            ItemStack[] contents = p.getInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] != null && contents[i].getType() == Material.valueOf(w[2])) {
                    // The whole first matching stack is dropped, whereas the game's drop key
                    // throws one item unless the whole stack is chosen.
                    Item item = new Item(p.getLocation(), contents[i]);
                    if (allowed(server, new PlayerDropItemEvent(p, item))) {
                        p.getInventory().setItem(i, null);
                        world.addEntity(item);
                    }
                    return;
                }
            }
            System.out.println(p.getName() + " carries no " + w[2]);
        } else if (w[1].equals("unequip")) {
            Player p = player(server, w[0]);
            ItemStack helmet = p.getInventory().getArmorContents()[3];
            if (allowed(server, new InventoryClickEvent(p, InventoryType.SlotType.ARMOR)) && helmet != null) {
                p.getInventory().setHelmet(null);
                p.getInventory().addItem(helmet);
            }
        } else if (w[1].equals("hit") || w[1].equals("shoot")) {
            Player p = player(server, w[0]);
            Player other = player(server, w[2]);
            double damage = Double.parseDouble(w[3]);
            // The arrow appears at the target at once, instead of flying from the shooter as in
            // the game.
            Entity damager = w[1].equals("hit") ? p : world.addEntity(new Arrow(other.getLocation(), p));
            if (allowed(server, new EntityDamageByEntityEvent(damager, other))) {
                boolean dies = damage >= other.getHealth();
                other.damage(damage);
                if (dies) {
                    System.out.println(other.getName() + " died and respawned at " + where(other.getLocation()));
                }
            }
        } else {
            Player p = player(server, w[0]);
            Location at = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            Block block = world.getBlockAt(at);
            if (w[1].equals("walk")) {
                p.walk(at);
            } else if (w[1].equals("place")) {
                if (allowed(server, new BlockPlaceEvent(block, p))) {
                    // The block is set without the player holding or spending an item, unlike the
                    // game, where placing uses up one from the hand.
                    block.setType(Material.valueOf(w[5]));
                    if (w.length > 6 && block.getState() instanceof Sign sign) {
                        String[] lines = line.split(" ", 7)[6].split("\\|");
                        for (int i = 0; i < lines.length && i < 4; i++) {
                            sign.setLine(i, lines[i]);
                        }
                        sign.update();
                    }
                }
            } else if (w[1].equals("break")) {
                if (allowed(server, new BlockBreakEvent(block, p))) {
                    // Breaking leaves no dropped item, whereas in survival the game drops the
                    // block's item.
                    block.setType(Material.AIR);
                }
            } else if (w[1].equals("click")) {
                // Only the event happens: unlike the game, the clicked block is not used and
                // nothing is placed, whether or not a plugin cancels it.
                server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block));
            } else {
                throw new IllegalArgumentException("unknown line");
            }
        }
    }

    /** Fires the event; where a plugin cancelled it, says so, and the action is not carried out. */
    private static boolean allowed(Server server, Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("cancelled");
        }
        return !event.isCancelled();
    }

    private static String where(Location at) {
        return (int) Math.floor(at.getX()) + " " + (int) Math.floor(at.getY()) + " " + (int) Math.floor(at.getZ());
    }

    private static String describe(ItemStack[] items) {
        StringBuilder text = new StringBuilder();
        for (ItemStack item : items) {
            if (item != null) {
                text.append(text.length() == 0 ? "" : ", ").append(item.getAmount()).append(" ").append(item.getType());
            }
        }
        return text.length() == 0 ? "nothing" : text.toString();
    }

    private static Player player(Server server, String name) {
        Player p = server.getPlayer(name);
        // A name not yet online joins on first mention, which a real server's console does not do.
        return p != null ? p : server.join(name);
    }
}
