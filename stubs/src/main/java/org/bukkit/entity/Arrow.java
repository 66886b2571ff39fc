// Stand-in for Bukkit's Arrow: a shot arrow and who shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    private final Entity shooter;

    public Arrow(Location location, Entity shooter) {
        super(EntityType.ARROW, location);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
