// Stand-in for Bukkit's PotionEffectType: the effects GoldRush clears from a joining player.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, CONFUSION, DAMAGE_RESISTANCE, FAST_DIGGING, FIRE_RESISTANCE, HARM, HEAL, HUNGER,
    INCREASE_DAMAGE, INVISIBILITY, JUMP, NIGHT_VISION, POISON, REGENERATION, SLOW, SLOW_DIGGING,
    SPEED, WATER_BREATHING, WEAKNESS, WITHER
}
