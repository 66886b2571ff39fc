/*
 * Decides whether damage dealt by an entity to a team member inside the arena goes through. The
 * checks run in a fixed order: an already cancelled event is skipped, the arena must be set up,
 * and the victim must be inside the arena and on the team list. After that an immunised victim
 * takes nothing, and nothing gets through between games. During a game, a hit from a player, or
 * from an arrow shot by a player, is cancelled when both sides share a team. A direct hit from an
 * immunised player is cancelled as well.
 */
package com.github.obdatia.goldrush.listeners;

import com.github.obdatia.goldrush.GoldRush;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * <b>PvP Listener</b>
 * <br />
 * Class used to control whether players can hurt other players, and so
 * if they have attacked a player
 */
public class PvPListener implements Listener {

	/** Instance of the main class */
	private GoldRush gold = GoldRush.getInstance();
	
	public PvPListener() {}
	
	/** Method used to receive EntityDamageByEntityEvents */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDamage(EntityDamageByEntityEvent event) {
		// An event already cancelled by an earlier handler is left as it is.
		if (event.isCancelled() == true) return;
		if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            gold.Debug("EntityDamageByEntityEvent: Attempting to handle event for " + p.getName());
            // Nothing is decided until gold.checkSetup() reports a configured arena.
            if (gold.checkSetup()) {
	            if (gold.isWithinArena(p.getLocation())) {
	                gold.Debug("EntityDamageByEntityEvent: " + p.getName() + " is within the arena");
	                if (gold.getTeamList().contains(p.getName())) {
	                    gold.Debug("EntityDamageByEntityEvent: " + p.getName() + " is in the GoldRush teamlist");
	                    // Victim immunity is checked first, so it blocks every hit, friendly or
	                    // not, before the game state is even considered.
	                    if (gold.getImmunised().contains(p.getName())) {
	                    	gold.Debug("EntityDamageByEntityEvent: " + p.getName() +
	                    			   " is immunised, cancelling event");
	                    	event.setCancelled(true);
	                    	return;
	                    } else {
	                    	gold.Debug("EntityDamageByEntityEvent: " + p.getName() +
	                    			   " is not immunised, continuing event");
	                    }
	                    if (gold.InProgress() == false) {
	                        gold.Debug("EntityDamageByEntityEvent: Arena is not in progress, cancelling");
	                        event.setCancelled(true);
	                        return;
	                    } else {
	                        gold.Debug("EntityDamageByEntityEvent: Arena is in progress, checking for friendly fire...");
	                        if (event.getDamager() instanceof Player) {
	                            Player attacker = (Player) event.getDamager();
	                            // Team names are compared case-insensitively, and the attacker is
	                            // told which teammate was hit.
	                            if (gold.getTeam(p).equalsIgnoreCase(gold.getTeam(attacker))) {
	                                gold.Debug("EntityDamageByEntityEvent: Friendly fire detected, cancelling event");
	                                event.setCancelled(true);
	                                attacker.sendMessage(ChatColor.GOLD + p.getName() + " is on your team!");
	                                return;
	                            } else {
	                            	// An immunised attacker cannot hurt enemies either. For arrows
	                            	// below, only the team check applies.
	                            	if (gold.getImmunised().contains(attacker.getName())) {
	                            		gold.Debug("EntityDamageByEntityEvent: " + attacker.getName() +
			                    			   	   " is immunised, cancelling event");
	            	                    event.setCancelled(true);
	            	                    return;
	                            	}
	                            }
	                        } else if (event.getDamager() instanceof Arrow) {
	                        	Arrow arrow = (Arrow) event.getDamager();
                        		// Arrows count only when a player shot them; other shooters pass
                        		// through unchanged.
                        		if (arrow.getShooter() instanceof Player) {
                        			 Player attacker = (Player) arrow.getShooter();
    	                             if (gold.getTeam(p).equalsIgnoreCase(gold.getTeam(attacker))) {
    	                                  gold.Debug("EntityDamageByEntityEvent: Friendly fire detected, cancelling event");
    	                                  event.setCancelled(true);
    	                                  attacker.sendMessage(ChatColor.GOLD + p.getName() + " is on your team!");
    	                                  return;
    	                             }
                        		}
                        	}
	                    }
	                }
	            }
            }
       }
	}
	
}
