/*
 * Produces random game content: a bonus roll against a configured percentage, a random potion or
 * weapon item, and a chest location at a random column inside the arena bounds from the arena
 * file, one block above that column's highest block.
 */
package com.github.obdatia.goldrush.utils;

import com.github.obdatia.goldrush.GoldRush;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class RandomGenerator {

    private GoldRush plugin = GoldRush.getInstance();

    public boolean getRandomLoot() {
        // bonus-chance works as a percent, since nextInt(100) yields 0 to 99, so a value of 30
        // succeeds on 30 of 100 draws; a value of 1 or less always returns false.
        if (plugin.getConfig().getInt("bonus-chance") > 1) {
            Random rand = new Random();
            if (rand.nextInt(100) < plugin.getConfig().getInt("bonus-chance")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public ItemStack getPotion() {
        ItemStack pot = new ItemStack(Material.POTION);
        // Math.random() lies in [0,1), so this picks 1 to 8 with equal odds and every branch below
        // can be taken.
        int random = 1 + (int) (Math.random() * 8.0);
        if (random == 1) {
            pot.setDurability((short) 16307);
        } else if (random == 2) {
            pot.setDurability((short) 16281);
        } else if (random == 3) {
            pot.setDurability((short) 16318);
        } else if (random == 4) {
            pot.setDurability((short) 16341);
        } else if (random == 5) {
            pot.setDurability((short) 32698);
        } else if (random == 6) {
            pot.setDurability((short) 32696);
        } else if (random == 7) {
            pot.setDurability((short) 32724);
        } else if (random == 8) {
            pot.setDurability((short) 32732);
        }
        return pot;
    }

    public ItemStack getWeapon() {
        Material mat = Material.STONE_SWORD;
        // This uses the same 1-to-8 draw; iron sword covers three outcomes and gold sword two, so
        // they come up more often than diamond sword or bow.
        int random = 1 + (int) (Math.random() * 8.0);
        if (random == 1) {
            mat = Material.DIAMOND_SWORD;
        } else if (random == 2) {
            mat = Material.GOLD_SWORD;
        } else if (random == 3) {
            mat = Material.IRON_SWORD;
        } else if (random == 4) {
            mat = Material.BOW;
        } else if (random == 5) {
            mat = Material.IRON_SWORD;
        } else if (random == 6) {
            mat = Material.GOLD_SWORD;
        } else if (random == 7) {
            mat = Material.STONE_SWORD;
        } else if (random == 8) {
            mat = Material.IRON_SWORD;
        }
        return new ItemStack(mat);
    }

    public Location getChestLocation() {
        int minx = (Integer) plugin.getFromFile("arena-information.yml", "arena.arena.points.minx");
        int maxx = (Integer) plugin.getFromFile("arena-information.yml", "arena.arena.points.maxx");
        int minz = (Integer) plugin.getFromFile("arena-information.yml", "arena.arena.points.minz");
        int maxz = (Integer) plugin.getFromFile("arena-information.yml", "arena.arena.points.maxz");
        // The +1 makes both bounds inclusive: with minx 10 and maxx 12, randx is 10, 11 or 12.
        int randx = minx + (int) (Math.random() * ((maxx - minx) + 1));
        int randz = minz + (int) (Math.random() * ((maxz - minz) + 1));
        // The y of 5 does not affect the result, since getHighestBlockAt finds the column by x and
        // z; adding 1 puts the location just above that block.
        Location location = new Location(Bukkit.getWorld((String) plugin.getFromFile("arena-information.yml", "arena.arena.points.world")), randx, 5, randz);
        return Bukkit.getWorld((String) plugin.getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(location).getLocation().add(0, 1, 0);
    }
}
