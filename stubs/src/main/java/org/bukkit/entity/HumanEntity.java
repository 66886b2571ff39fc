// Stand-in for Bukkit's HumanEntity: an entity with a name.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    private final String name;

    protected HumanEntity(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
