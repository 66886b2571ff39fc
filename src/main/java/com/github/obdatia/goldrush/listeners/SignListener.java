/*
 * Turns right-clicks on signs into team joins and class choices. The clicked block's coordinates
 * and world are compared with the blue, red and random sign positions stored in
 * arena-information.yml. Blue and red joins go through canJoinTeam first, while random goes
 * straight to assignTeam. Separately, a sign whose first line reads [Gold Rush] and whose second
 * line names an entry of gold.getClassList() sets that class for the player and recolours its
 * first line gold. Each check reads the file again, and the listener keeps no state.
 */
package com.github.obdatia.goldrush.listeners;

import com.github.obdatia.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * <b>Sign Listener</b>
 * <br />
 * Class used to listen for interactions with the team join signs, and handle them correctly
 */
public class SignListener implements Listener {

	/** Instance of the main class */
	private GoldRush gold = GoldRush.getInstance();

	public SignListener() {}
	
	/** Method used to listen for PlayerInteractEvent - used mainly for sign clicks */
	@EventHandler
	public void onSignClick(PlayerInteractEvent event) {
		// An event cancelled by an earlier handler is ignored.
		if (event.isCancelled() == true) return;
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The later cast of the block state to Sign relies on this material check.
			if (event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.SIGN_POST || event.getClickedBlock().getType() == Material.WALL_SIGN) {
                // Everything below, class signs included, runs only once arena.blue.sign.x is
                // stored. The red and random tests add their own null checks.
                if (gold.getFromFile("arena-information.yml", "arena.blue.sign.x") != null) {
                    // Block coordinates are whole numbers, so the double from getX matches the
                    // stored int exactly (for example 12.0 == 12). The world is compared by
                    // reference with the World that Bukkit.getWorld returns.
                    if (event.getClickedBlock().getLocation().getX() == (int) gold.getFromFile("arena-information.yml", "arena.blue.sign.x") && event.getClickedBlock().getLocation().getY() == (int) gold.getFromFile("arena-information.yml", "arena.blue.sign.y") && event.getClickedBlock().getLocation().getZ() == (int) gold.getFromFile("arena-information.yml", "arena.blue.sign.z") && event.getClickedBlock().getLocation().getWorld() == Bukkit.getWorld((String) gold.getFromFile("arena-information.yml", "arena.blue.sign.world"))) {
                        if (gold.canJoinTeam("blue")) {
                            gold.assignTeam(event.getPlayer(), "blue");
                        } else {
                            event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "This team has too many players, try the other team");
                        }
                    }
                    if (gold.getFromFile("arena-information.yml", "arena.red.sign.x") != null && event.getClickedBlock().getLocation().getX() == (int) gold.getFromFile("arena-information.yml", "arena.red.sign.x") && event.getClickedBlock().getLocation().getY() == (int) gold.getFromFile("arena-information.yml", "arena.red.sign.y") && event.getClickedBlock().getLocation().getZ() == (int) gold.getFromFile("arena-information.yml", "arena.red.sign.z") && event.getClickedBlock().getLocation().getWorld() == Bukkit.getWorld((String) gold.getFromFile("arena-information.yml", "arena.red.sign.world"))) {
                        if (gold.canJoinTeam("red")) {
                            gold.assignTeam(event.getPlayer(), "red");
                        } else {
                            event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "This team has too many players, try the other team");
                        }
                    }
                    if (gold.getFromFile("arena-information.yml", "arena.random.sign.x") != null && event.getClickedBlock().getLocation().getX() == (int) gold.getFromFile("arena-information.yml", "arena.random.sign.x") && event.getClickedBlock().getLocation().getY() == (int) gold.getFromFile("arena-information.yml", "arena.random.sign.y") && event.getClickedBlock().getLocation().getZ() == (int) gold.getFromFile("arena-information.yml", "arena.random.sign.z") && event.getClickedBlock().getLocation().getWorld() == Bukkit.getWorld((String) gold.getFromFile("arena-information.yml", "arena.random.sign.world"))) {
                        // The random sign skips canJoinTeam here and passes the string "random" to
                        // assignTeam as it is.
                        gold.assignTeam(event.getPlayer(), "random");
                    }
                    Block block = event.getClickedBlock();
                    Sign s = (Sign) block.getState();
                    // Both the plain label and the gold-coloured label match, so a sign keeps
                    // working after its first use recolours it.
                    if (s.getLine(0).equals("[Gold Rush]") || s.getLine(0).equals(ChatColor.GOLD + "[Gold Rush]")) {
                        if (gold.getClassList().contains(s.getLine(1).toLowerCase())) {
                            s.setLine(0, ChatColor.GOLD + "[Gold Rush]");
                            // update() writes the recoloured line back to the block so that
                            // players can see it.
                            s.update();
                            gold.setClass(event.getPlayer(), s.getLine(1).toLowerCase());
                            event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "You have chosen the " + ChatColor.GOLD + s.getLine(1) + ChatColor.GRAY + " class.");
                        }
                    }
                }
            }
        }
	}
	
}
