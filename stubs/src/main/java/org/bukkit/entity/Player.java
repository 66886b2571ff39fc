// Stand-in for Bukkit's Player: an online player of the stand-in server, with inventory, place, health and operator flag.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
    // an async task may send messages too
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private boolean op;
    private double health = 20;
    private int foodLevel = 20;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, String name, Location location) {
        super(name, location);
        this.server = server;
    }

    /** Each message the player got, as sent; the console shows it without colours. */
    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + ": " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    /** A permission's plugin.yml default (true, false, op, not op) against the operator flag; undeclared ones are for operators. */
    @Override
    public boolean hasPermission(String name) {
        String byDefault = server.getPluginManager().getPermissionDefault(name);
        return byDefault == null ? op : byDefault.equals("true") || byDefault.equals(op ? "op" : "not op");
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** What the player types: a command goes through PlayerCommandPreprocessEvent, then to the server. */
    public void chat(String message) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // Every line is taken as a command, with its first character dropped; Bukkit takes
            // only text that starts with a slash as a command.
            server.dispatchCommand(this, event.getMessage().substring(1));
        }
    }

    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, to);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        location = event.getTo().clone();
        return true;
    }

    /** Moves the player on foot (no event) and picks up the loose items lying within a block of the spot on each axis. */
    public void walk(Location to) {
        location = to.clone();
        for (Entity e : to.getWorld().getEntities()) {
            Location at = e.getLocation();
            if (e instanceof Item item && Math.abs(at.getX() - to.getX()) <= 1 && Math.abs(at.getY() - to.getY()) <= 1
                    && Math.abs(at.getZ() - to.getZ()) <= 1) {
                inventory.addItem(item.getItemStack());
                item.remove();
            }
        }
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
        // the stand-in has no client to send the inventory to
    }

    public double getMaxHealth() {
        return 20;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is kept, unlike Bukkit, which throws IllegalArgumentException outside 0 to
     * getMaxHealth().
     */
    public void setHealth(double health) {
        this.health = health;
    }

    /**
     * Takes health away. At 0 the player dies: PlayerDeathEvent gets the inventory and armour as drops, what it
     * leaves of them lies where the player died, and the player respawns with full health where PlayerRespawnEvent says.
     */
    public void damage(double amount) {
        health = Math.max(0, health - amount);
        if (health > 0) {
            return;
        }
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack[] items : List.of(inventory.getContents(), inventory.getArmorContents())) {
            for (ItemStack item : items) {
                if (item != null) {
                    drops.add(item);
                }
            }
        }
        PlayerDeathEvent death = new PlayerDeathEvent(this, drops, 0);
        server.getPluginManager().callEvent(death);
        for (ItemStack item : death.getDrops()) {
            location.getWorld().dropItem(location, item);
        }
        inventory.clear();
        inventory.setArmorContents(null);
        PlayerRespawnEvent respawn = new PlayerRespawnEvent(this, location.getWorld().getSpawnLocation());
        server.getPluginManager().callEvent(respawn);
        location = respawn.getRespawnLocation().clone();
        health = getMaxHealth();
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }
}
