// Stand-in for WorldEdit's Bukkit plugin: keeps each player's two selection corners, set by //pos1 and //pos2.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin implements CommandExecutor {
    private final Map<String, Location[]> corners = new HashMap<>();

    @Override
    public void onEnable() {
        getCommand("/pos1").setExecutor(this);
        getCommand("/pos2").setExecutor(this);
    }

    /** //pos1 and //pos2: the player's position becomes the first or second corner. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = (Player) sender;
        int corner = command.getName().equals("/pos1") ? 0 : 1;
        Location at = player.getLocation();
        corners.computeIfAbsent(player.getName(), name -> new Location[2])[corner] = at;
        player.sendMessage((corner == 0 ? "First" : "Second") + " position set to ("
                + (int) at.getX() + ", " + (int) at.getY() + ", " + (int) at.getZ() + ").");
        return true;
    }

    /** The cuboid between the player's two corners, or null until both are set. */
    public Selection getSelection(Player player) {
        Location[] c = corners.get(player.getName());
        return c == null || c[0] == null || c[1] == null ? null : new Selection(c[0], c[1]);
    }
}
