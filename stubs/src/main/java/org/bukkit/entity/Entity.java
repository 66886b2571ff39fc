// Stand-in for Bukkit's Entity: something of a type at a place in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    protected Location location;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void remove() {
        location.getWorld().removeEntity(this);
    }
}
