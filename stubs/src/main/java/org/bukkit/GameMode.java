// Stand-in for Bukkit's GameMode.
package org.bukkit;

public enum GameMode {
    /**
     * Bukkit also has CREATIVE, ADVENTURE and SPECTATOR; this stub has only SURVIVAL.
     */
    SURVIVAL
}
