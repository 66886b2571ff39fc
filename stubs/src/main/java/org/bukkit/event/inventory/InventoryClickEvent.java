// Stand-in for Bukkit's InventoryClickEvent: a player clicking a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final InventoryType.SlotType slotType;

    public InventoryClickEvent(HumanEntity whoClicked, InventoryType.SlotType slotType) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }
}
