// Stand-in for Bukkit's ItemStack: a material, an amount, a data value and enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private short durability;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    /** The stack of the material with this numeric id (no material where the id is unknown). */
    public ItemStack(int id) {
        this(Material.getMaterial(id));
    }

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(ItemStack other) {
        this(other.type);
        amount = other.amount;
        durability = other.durability;
        enchantments.putAll(other.enchantments);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return enchantments;
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** The same item but for the amount, so the two can share a slot. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && enchantments.equals(other.enchantments);
    }
}
