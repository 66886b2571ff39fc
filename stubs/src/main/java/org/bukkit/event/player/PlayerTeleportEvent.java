// Stand-in for Bukkit's PlayerTeleportEvent: a player about to be moved to another place.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
    /**
     * This stub has no setTo, unlike Bukkit, where a listener may change the destination.
     */
    private final Location to;

    public PlayerTeleportEvent(Player player, Location to) {
        super(player);
        this.to = to;
    }

    public Location getTo() {
        return to;
    }
}
