/*
 * Turns an enchantment name as players know it, lowercase with underscores, into the Bukkit
 * Enchantment constant, whose names often differ from it; for example "unbreaking" gives
 * DURABILITY and "power" gives ARROW_DAMAGE.
 */
package com.github.obdatia.goldrush.utils;

import org.bukkit.enchantments.Enchantment;

public class GetFromHandler {
    /** The enchantment a classes.yml line names by its common name (sharpness, power, ...), or null if unknown. */
    public static Enchantment getEnchantmentByCommonName(String name) {
        // The name is lowercased before the match, so "Sharpness" and "SHARPNESS" both give
        // DAMAGE_ALL; a null name throws NullPointerException here instead of giving null.
        switch (name.toLowerCase()) {
            case "protection": return Enchantment.PROTECTION_ENVIRONMENTAL;
            case "fire_protection": return Enchantment.PROTECTION_FIRE;
            case "feather_falling": return Enchantment.PROTECTION_FALL;
            case "blast_protection": return Enchantment.PROTECTION_EXPLOSIONS;
            case "projectile_protection": return Enchantment.PROTECTION_PROJECTILE;
            case "respiration": return Enchantment.OXYGEN;
            case "aqua_affinity": return Enchantment.WATER_WORKER;
            case "thorns": return Enchantment.THORNS;
            case "sharpness": return Enchantment.DAMAGE_ALL;
            case "smite": return Enchantment.DAMAGE_UNDEAD;
            case "bane_of_arthropods": return Enchantment.DAMAGE_ARTHROPODS;
            case "knockback": return Enchantment.KNOCKBACK;
            case "fire_aspect": return Enchantment.FIRE_ASPECT;
            case "looting": return Enchantment.LOOT_BONUS_MOBS;
            case "efficiency": return Enchantment.DIG_SPEED;
            case "silk_touch": return Enchantment.SILK_TOUCH;
            case "unbreaking": return Enchantment.DURABILITY;
            case "fortune": return Enchantment.LOOT_BONUS_BLOCKS;
            case "power": return Enchantment.ARROW_DAMAGE;
            case "punch": return Enchantment.ARROW_KNOCKBACK;
            case "flame": return Enchantment.ARROW_FIRE;
            case "infinity": return Enchantment.ARROW_INFINITE;
            // Any name outside these 22 cases falls through to here, including spaced or dashed
            // forms such as "fire aspect", so callers have to check the result for null.
            default: return null;
        }
    }
}
