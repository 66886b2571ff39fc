package com.github.obdatia.goldrush.listeners;

import com.github.obdatia.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * <b>Player Quit Listener</b>
 * <br />
 * Class used to listen for PlayerQuitEvents
 * 
 * <p />To stop any players not being properly removed
 * from teamlists and such when they leave the server
 * 
 * <p />- If the teamlist contains the player, remove them
 *        and send to the checkTeams method
 */
public class PlayerQuitListener implements Listener {

	/** Instance of the GoldRush class */
	private GoldRush gold = GoldRush.getInstance();

	public PlayerQuitListener() {}
	
	/** Method used to receive PlayerQuitEvents */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerQuit(PlayerQuitEvent event) {
		gold.Debug("PlayerQuitEvent: Event fired, attempting to handle...");
		// A player who leaves mid-game is removed and the teams rechecked, so no name stays on a
		// team list.
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			gold.Debug("PlayerQuitEvent: Teamlist contains " + event.getPlayer().getName() + ", kicking player from GoldRush");
			gold.endPlayer(event.getPlayer());
			gold.checkTeams();
		}
	}
	
	/** Broadcasts a message when the developer joins, if enabled in the config */
	@EventHandler(priority = EventPriority.HIGH)
	public void onDeveloperJoin(PlayerJoinEvent event) {
		// The join broadcast stays off unless broadcastDevelopers is true in the config; the name
		// is compared case-insensitively.
		if (gold.getConfig().getBoolean("broadcastDevelopers")) {
			if (event.getPlayer().getName().equalsIgnoreCase("Brightmoss")) {
				Bukkit.broadcastMessage(ChatColor.GOLD + "[GoldRush]" +
				ChatColor.GRAY + " Brightmoss is the developer of GoldRush!");
			}
		}
	}
	
}
