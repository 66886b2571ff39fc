// Stand-in for Bukkit's Inventory: slots of item stacks, stacking up to 64.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {
    /**
     * Every material stacks to 64 here, while Bukkit caps each stack at its material's own
     * maximum, such as 1 for a sword; Bukkit's addItem also returns the leftovers.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    /** Adds copies of the stacks, topping up similar stacks first, then empty slots; what does not fit is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (item.isSimilar(contents[i])) {
                    int moved = Math.max(0, Math.min(left, MAX_STACK - contents[i].getAmount()));
                    contents[i].setAmount(contents[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] == null) {
                    contents[i] = new ItemStack(item);
                    contents[i].setAmount(Math.min(left, MAX_STACK));
                    left -= contents[i].getAmount();
                }
            }
        }
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public boolean contains(Material material) {
        for (ItemStack item : contents) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }
}
