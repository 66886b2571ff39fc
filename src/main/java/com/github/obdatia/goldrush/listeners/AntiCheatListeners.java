/*
 * Cancels or limits the actions of players whose names are in gold.getTeamList(), so each handler
 * checks that list first and leaves other players alone. Block breaking and placing, armor-slot
 * clicks and non-gold item drops are always refused, while damage is blocked only while
 * gold.InProgress() is false. Non-admins may run only the goldrush or gr commands. A teleport
 * whose destination fails gold.isWithinArena removes the player through endPlayer and then
 * checkTeams. All game state lives in the shared GoldRush instance, and this listener keeps none
 * of its own.
 */
package com.github.obdatia.goldrush.listeners;

import com.github.obdatia.goldrush.GoldRush;
import com.github.obdatia.goldrush.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * <b>AntiCheat Listeners</b>
 * <br />
 * Class used to listen for specific events and prevent the player from doing them
 */
public class AntiCheatListeners implements Listener {

	/** Instance of main class */
	private GoldRush gold = GoldRush.getInstance();
	
	public AntiCheatListeners() {}
	
	/** Method used to get BlockBreakEvents */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			gold.Debug("BlockBreakEvent: " + event.getPlayer().getName() + " is in the Teamlist, cancelling event");
			// Team members can never change arena blocks, whether or not a game is running.
			event.setCancelled(true);
		}
	}
	
	/** Method used to get BlockPlaceEvents */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockPlace(BlockPlaceEvent event) {
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			gold.Debug("BlockPlaceEvent: " + event.getPlayer().getName() + " is in the Teamlist, cancelling event");
			event.setCancelled(true);
		}
	}
	
	/** Method used to get EntityDamageEvents */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDamage(EntityDamageEvent event) {
		// Bukkit also fires EntityDamageEvent for hits dealt by entities, so this covers player
		// and mob hits as well as other damage causes. Once a game runs, this handler leaves the
		// event for other handlers such as PvPListener.
		if (event.getEntity() instanceof Player) {
			Player p = (Player) event.getEntity();
			if (gold.getTeamList().contains(p.getName())) {
				gold.Debug("EntityDamageEvent: " + p.getName() + " is in the Teamlist, checking if arena is in progress...");
				if (gold.InProgress() == false) {
					gold.Debug("EntityDamageEvent: Arena is not in progress, cancelling...");
					event.setCancelled(true);
				}
			}
		}
	}
	
	/** Method used to get PlayerDropItemEvent */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onItemDrop(PlayerDropItemEvent event) {
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			gold.Debug("PlayerDropItemEvent: " + event.getPlayer().getName() + " is in the Teamlist, checking if the item is gold...");
			// Only item entities are checked. A gold ingot stack is let through, and any other
			// item is kept in the inventory by cancelling the drop.
			if (event.getItemDrop().getType() == EntityType.DROPPED_ITEM) {
				if (event.getItemDrop().getItemStack().getType() == Material.GOLD_INGOT) {
					gold.Debug("PlayerDropItemEvent: Item is gold ingot, allowing");
			    } else {
			    	event.setCancelled(true);
		            gold.Debug("PlayerDropItemEvent: Item is not gold ingot, cancelling...");
			    }
			}
		}
	}
	
	/** Method used to get PlayerTeleportEvent */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			if (gold.isWithinArena(event.getTo()) == false) {
				gold.Debug("PlayerTeleportEvent: " + event.getPlayer().getName() +
						   " has teleported out of the arena, removing...");
				// endPlayer runs before checkTeams, the same order PlayerQuitListener uses. The
				// teleport itself is not cancelled, only the player's part in the game ends.
				gold.endPlayer(event.getPlayer());
				gold.checkTeams();
				event.getPlayer().sendMessage(ChatColor.RED + "You have attempted to teleport out of the GoldRush arena, " +
											  "and so have been removed");
			}
		}
	}
	
	/** Method used to get InventoryClickEvent */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent event) {
		if (gold.getTeamList().contains(event.getWhoClicked().getName())) {
			// Only clicks in armor slots are refused; every other slot stays usable.
			if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
				gold.Debug("InventoryClickEvent: " + event.getWhoClicked().getName() + " is in the Teamlist, & slot is inv, cancelling");
				event.setCancelled(true);
			}
		}
	}
	
	/** Method used to get PlayerCommandPreprocessEvent */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onCommand(PlayerCommandPreprocessEvent event) {
		if (gold.getTeamList().contains(event.getPlayer().getName())) {
			String cmd;
			// The label is taken without its slash and arguments. For example, "/gr leave" becomes
			// "/gr" and then "gr", while "/spawn" with no space becomes "spawn".
			if (event.getMessage().indexOf(" ") == -1) {
				cmd = event.getMessage().substring(1);
			} else {
				cmd = event.getMessage().substring(0, event.getMessage().indexOf(" ")).substring(1);
			}
			// Holders of Permissions.ADMIN may run any command while on a team. For other players
			// the label is compared case-insensitively, so /GR and /goldrush pass, and /spawn is
			// cancelled with a hint.
			if (event.getPlayer().hasPermission(Permissions.ADMIN) == false) {
		    	gold.Debug("PlayerCommandPreprocessEvent: " + event.getPlayer().getName() + " is not an admin, checking command...");
		    	if (cmd.equalsIgnoreCase("goldrush") || cmd.equalsIgnoreCase("gr")) {
		    		gold.Debug("PlayerCommandPreprocessEvent: Command is GoldRush command, allowing");
		    	} else {
		    		event.setCancelled(true);
		    		gold.Debug("PlayerCommandPreprocessEvent: Command is not GoldRush command, cancelling");
		    		event.getPlayer().sendMessage(ChatColor.RED + "Use /goldrush leave to leave the arena");
		    	}
		    }
		}
	}
	
}
