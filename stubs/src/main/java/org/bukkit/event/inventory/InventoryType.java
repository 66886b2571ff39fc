// Stand-in for Bukkit's InventoryType, for its kinds of slot.
package org.bukkit.event.inventory;

public class InventoryType {
    public enum SlotType {
        ARMOR, CONTAINER
    }
}
