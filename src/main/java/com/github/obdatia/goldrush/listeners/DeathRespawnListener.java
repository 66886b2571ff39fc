/*
 * Handles deaths and respawns of team members inside the arena. When a player dies during a
 * running game, drops and experience are cleared, the player's team is recorded in respawners, and
 * one stack holding half of each carried gold ingot stack is dropped. The next respawn reads that
 * team's spawn from arena-information.yml, re-equips the class and calls Immunise. A death while
 * no game runs ejects the player through endPlayer, as does a respawn after the game ended or
 * after leaving the team list. The respawners map, keyed by player name, is the only link between
 * the two handlers.
 */
package com.github.obdatia.goldrush.listeners;

import com.github.obdatia.goldrush.GoldRush;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <b>Death Respawn Listener</b>
 * <br />
 * Class used to listen for players dying, and respawn them correctly
 */
public class DeathRespawnListener implements Listener {

	/** Instance of the main class */
	private GoldRush gold = GoldRush.getInstance();
	/** HashMap containing the players who have died */
	private HashMap<String, String> respawners = new HashMap<String, String>();
	/** Integer for gold dropped */
	private int total = 0;
	
	public DeathRespawnListener() {}
	
	/** Method used to get PlayerDeathEvents */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent event) {
		// The stored arena minimum x point marks a saved arena. Without it the event is left
		// untouched and only an error is logged.
		if (gold.getFromFile("arena-information.yml", "arena.arena.points.minx") == null) {
			Bukkit.getServer().getLogger().severe("PlayerDeathEvent cannot be handled by GoldRush - You have not setup an arena!");
			return;
		}
		gold.Debug("PlayerDeathEvent: Attempting to handle for player " + event.getEntity().getName());
		if (gold.getTeamList().contains(event.getEntity().getName())) {
			gold.Debug("PlayerDeathEvent: Player " + event.getEntity().getName() + " is in the teamlist");
			if (gold.isWithinArena(event.getEntity().getLocation())) {
				gold.Debug("PlayerDeathEvent: Player " + event.getEntity().getName() + " is within the GoldRush arena");
				if (gold.InProgress()) {
					gold.Debug("PlayerDeathEvent: Arena is currently in progress");
					// Normal drops and experience are discarded, so the only item left on the
					// ground is the gold stack built below.
					event.getDrops().clear();
				    event.setKeepLevel(true);
				    event.setDroppedExp(0);
				    // Recording the team here lets onPlayerRespawn pick the spawn point without
				    // another lookup.
				    respawners.put(event.getEntity().getName(), gold.getTeam(event.getEntity()));
				   
				    if (event.getEntity().getInventory().contains(Material.GOLD_INGOT)) {
						gold.Debug("PlayerDeathEvent: Collecting information on " +
			            		   event.getEntity().getName() + "'s inventory's gold content");
				    	// total is a field shared by every death, so it is reset before each
				    	// count.
				    	total = 0;
				    	for (ItemStack item : event.getEntity().getInventory().getContents()) {
							  if (item != null) {
								  if (item.getType() == Material.GOLD_INGOT) {
									  // The integer division happens before Math.round, so halves
									  // round down. Stacks of 5 and 3 add 2 and 1 for a total of
									  // 3, and a single ingot adds 0.
									  total += Math.round(item.getAmount() / 2);
								  }
							  }
						  }

						ItemStack ingot = new ItemStack(Material.GOLD_INGOT);
						gold.Debug("PlayerDeathEvent: Found " + total + "gold ingots for " +
								   event.getEntity().getName());
						ingot.setAmount(total);
						// All counted gold is dropped as one stack at the death location.
						event.getEntity().getLocation().getWorld().dropItem(event.getEntity().getLocation(), ingot);
				    }
				} else {
					gold.Debug("PlayerDeathEvent: Player " + event.getEntity().getName() +
							   " has died in the arena, but the arena is not in progress");
					event.getDrops().clear();
					event.setKeepLevel(true);
					event.setDroppedExp(0);
					// A death in the arena between games leaves no respawn record, so the player
					// is ejected at once.
					gold.endPlayer(event.getEntity());
					event.getEntity().sendMessage(ChatColor.RED +
												  "GoldRush has encountered an error, as has had to eject you, sorry!");
				}
			}
		}
	}
	
	/** Method used to get PlayerRespawnEvents */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		// At HIGHEST priority this handler runs after lower-priority listeners, so the respawn
		// location it sets is the one that stands. Only names recorded by onPlayerDeath are
		// handled.
		if (respawners.containsKey(event.getPlayer().getName())) {
			if (gold.InProgress()) {
				if (gold.getTeamList().contains(event.getPlayer().getName())) {
					gold.Debug("PlayerRespawnEvent: Respawners contains key for " + event.getPlayer().getName());
					String filename = "arena-information.yml";
					// Team names are compared case-insensitively. The blue and red branches differ
					// only in which keys they read: x, y and z are read as whole numbers, and yaw
					// and pitch are read as doubles narrowed to float.
					if (respawners.get(event.getPlayer().getName()).equalsIgnoreCase("blue")) {
						gold.Debug("PlayerRespawnEvent: Sending " + event.getPlayer().getName() + " to BLUE spawn");
						Location spawn = new Location(Bukkit.getWorld((String) gold.getFromFile(filename, "arena.blue.spawn.world")), (int) gold.getFromFile(filename, "arena.blue.spawn.x"), (int) gold.getFromFile(filename, "arena.blue.spawn.y"),  (int) gold.getFromFile(filename, "arena.blue.spawn.z"), (float) gold.getFromFileDouble(filename, "arena.blue.spawn.yaw"), (float) gold.getFromFileDouble(filename, "arena.blue.spawn.pitch"));
						event.setRespawnLocation(spawn);
						// Inventory and armor are wiped before equipClass, so the class kit is the
						// only gear. The name is removed last, which marks the respawn as handled.
						event.getPlayer().getInventory().clear();
						event.getPlayer().getInventory().setArmorContents(null);
						gold.equipClass(event.getPlayer());
						gold.Immunise(event.getPlayer());
						respawners.remove(event.getPlayer().getName());
					} else if (respawners.get(event.getPlayer().getName()).equalsIgnoreCase("red")) {
						gold.Debug("PlayerRespawnEvent: Sending " + event.getPlayer().getName() + " to RED spawn");
						Location spawn = new Location(Bukkit.getWorld((String) gold.getFromFile(filename, "arena.red.spawn.world")), (int) gold.getFromFile(filename, "arena.red.spawn.x"), (int) gold.getFromFile(filename, "arena.red.spawn.y"),  (int) gold.getFromFile(filename, "arena.red.spawn.z"), (float) gold.getFromFileDouble(filename, "arena.red.spawn.yaw"), (float) gold.getFromFileDouble(filename, "arena.red.spawn.pitch"));
						event.setRespawnLocation(spawn);
						event.getPlayer().getInventory().clear();
						event.getPlayer().getInventory().setArmorContents(null);
						gold.equipClass(event.getPlayer());
						gold.Immunise(event.getPlayer());
						respawners.remove(event.getPlayer().getName());
					}
				} else {
					// Here the record is dropped as well, so the name cannot trigger respawn
					// handling again.
					gold.endPlayer(event.getPlayer());
					event.getPlayer().sendMessage(ChatColor.RED + "You are in the respawn list, but not the teamlist - you have been kicked from GoldRush");
					respawners.remove(event.getPlayer().getName());
				}
			} else {
				// Respawning after the game has ended also ejects the player and clears the
				// record.
				gold.endPlayer(event.getPlayer());
				event.getPlayer().sendMessage(ChatColor.RED + "You have respawned after the game has finished, you have been kicked from GoldRush");
				respawners.remove(event.getPlayer().getName());
			}
		}
	}
	
}
