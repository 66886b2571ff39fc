// Stand-in for Bukkit's Block: one position of a world, with its material, sign text and chest contents.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};
    Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        inventory = type == Material.CHEST ? new Inventory(27) : null;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** A copy of the block's state: a Sign for signs, a Chest for chests. */
    public BlockState getState() {
        if (type == Material.CHEST) {
            return new Chest(this);
        }
        if (type == Material.SIGN || type == Material.SIGN_POST || type == Material.WALL_SIGN) {
            return new Sign(this);
        }
        return new BlockState(this);
    }
}
