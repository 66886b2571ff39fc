// Stand-in for Bukkit's World: the blocks that were set, by position, and the loose entities (items, arrows).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private static final int HEIGHT = 256;
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Location spawn = new Location(this, 0, 1, 0);

    public World(String name) {
        this.name = name;
    }

    /** Where players join and, unless a plugin says otherwise, respawn. */
    public Location getSpawnLocation() {
        return spawn.clone();
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location l) {
        return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
    }

    /** The top block of the column that is not air (the bottom one where all are air). */
    public Block getHighestBlockAt(Location l) {
        for (int y = HEIGHT - 1; y > 0; y--) {
            Block b = blocks.get(List.of((int) Math.floor(l.getX()), y, (int) Math.floor(l.getZ())));
            if (b != null && b.getType() != Material.AIR) {
                return b;
            }
        }
        return getBlockAt(new Location(this, l.getX(), 0, l.getZ()));
    }

    public Item dropItem(Location location, ItemStack stack) {
        return addEntity(new Item(location.clone(), new ItemStack(stack)));
    }
}
