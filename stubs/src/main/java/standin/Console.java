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
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Lines: NAME /command, NAME place X Y Z MATERIAL, NAME click X Y Z (a right-click), NAME status
 * (where the player is and what they carry), op NAME, wait SECONDS, quit NAME, stop.
 * A NAME not online joins first; # starts a comment.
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
        if (w[0].equals("wait")) {
            server.tick(Integer.parseInt(w[1]) * 20);
        } else if (w[0].equals("op")) {
            player(server, w[1]).setOp(true);
        } else if (w[0].equals("quit")) {
            server.quit(server.getPlayer(w[1]));
        } else if (w[1].startsWith("/")) {
            player(server, w[0]).chat(line.substring(w[0].length() + 1));
        } else if (w[1].equals("status")) {
            Player p = player(server, w[0]);
            Location at = p.getLocation();
            System.out.println(p.getName() + " is at " + (int) at.getX() + " " + (int) at.getY() + " " + (int) at.getZ()
                    + ", carrying " + describe(p.getInventory().getContents()) + ", wearing " + describe(p.getInventory().getArmorContents()));
        } else {
            Player p = player(server, w[0]);
            Block block = p.getLocation().getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            if (w[1].equals("place")) {
                BlockPlaceEvent event = new BlockPlaceEvent(block, p);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    event.getBlock().setType(Material.valueOf(w[5]));
                }
            } else if (w[1].equals("click")) {
                server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block));
            } else {
                throw new IllegalArgumentException("unknown line");
            }
        }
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
        return p != null ? p : server.join(name);
    }
}
