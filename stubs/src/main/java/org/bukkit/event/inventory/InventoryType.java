// Stand-in for Bukkit's InventoryType, for its kinds of slot.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER;

    public enum SlotType {
        ARMOR, CONTAINER, QUICKBAR
    }
}
