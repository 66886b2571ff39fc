/*
 * Checks the rules the GoldRush features rest on: permissions and setup checks, team balance and
 * capacity, kit lines from classes.yml, where dropped gold lands, scoring and rewards, bonus
 * chests and the arena's bounds. Each test changes config.yml or classes.yml first, then drives
 * the server through the ServerTestBase helpers with commands and seconds of ticks. The private
 * helpers work over the arena's columns, x and z from 2 to 18, the cuboid SETUP selects.
 */
package com.github.obdatia.goldrush;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the jobs rest on: balance, class lines, gold drops, scoring, rewards, bonus chests, bounds. */
class RulesTest extends ServerTestBase {

    /**
     * A non-op cannot start at all. The op admin can, but start is refused until the arena is set
     * up, and join gives players a matching notice.
     */
    @Test
    void adminCommandsNeedThePermissionAndAFinishedSetup() {
        Player alice = player("Alice");
        alice.chat("/gr start");
        assertGot(alice, "You lack the required permissions for this command");
        admin.chat("/gr start");
        assertGot(admin, "Arena is not properly configured - unable to start");
        alice.chat("/gr join");
        assertGot(alice, "The arena is not properly configured. Please notify an admin asap.");
    }

    /**
     * With one player on red, a second red join would make 2 against 0 and is refused. Random then
     * puts that player on blue, 1 against 1. A third player on blue makes 2 against 1, so a click
     * on the blue sign at x -32 would make 3 against 1 and is refused. With maximum-players 4,
     * joining red makes four and starts the countdown. A fifth player is refused for capacity, and
     * after the countdown joins are refused as the game has started.
     */
    @Test
    void teamsStayBalancedAndTheArenaHasACapacity() {
        setUpArena();
        joined("Alice", "warrior", "red");
        Player bob = joined("Bob", "archer", "red");
        assertGot(bob, "This team has too many players, try the other team");
        bob.chat("/gr join random");
        assertEquals("blue", gold.getTeam(bob));
        joined("Carol", "warrior", "blue");
        Player dave = player("Dave");
        dave.chat("/gr class archer");
        click(dave, -32, 1, -30);
        assertGot(dave, "This team has too many players, try the other team");

        config("maximum-players", 4);
        dave.chat("/gr join red");
        assertGot(dave, "A game is about to start in 10 seconds!");
        Player eve = joined("Eve", "warrior", "blue");
        assertGot(eve, "The arena has reached its maximum number of players, sorry!");
        seconds(10);
        eve.chat("/gr join red");
        assertGot(eve, "You cannot join as the game has already started, sorry!");
    }

    /**
     * A classes.yml line holds an item id, an optional ";data", an optional amount and then
     * "name;level" enchantment pairs whose names match in any case. The expected potion with data
     * 8197 and amount 2, and the sword with sharpness 2 and knockback 1, show this. The chestplate
     * goes to armour slot 2. With wool-hats off, the head slot gets a team helmet, gold for red
     * and chainmail for blue.
     */
    @Test
    void classLinesGiveDataAmountsEnchantmentsArmourAndTheTeamHelmet() throws Exception {
        Files.writeString(file("classes.yml").toPath(),
                "equipment:\n  tester:\n  - 373;8197 2\n  - 276 1 sharpness;2 KNOCKBACK;1\n  - 310\n  - 311\n  - 262 64\n");
        config("wool-hats", false);
        setUpArena();
        Player alice = joined("Alice", "tester", "red");
        Player bob = joined("Bob", "tester", "blue");

        ItemStack[] items = alice.getInventory().getContents();
        assertEquals(Material.POTION, items[0].getType());
        assertEquals(8197, items[0].getDurability());
        assertEquals(2, items[0].getAmount());
        assertEquals(Material.DIAMOND_SWORD, items[1].getType());
        assertEquals(2, items[1].getEnchantments().get(Enchantment.DAMAGE_ALL));
        assertEquals(1, items[1].getEnchantments().get(Enchantment.KNOCKBACK));
        assertEquals(64, count(alice, Material.ARROW));
        assertEquals(Material.DIAMOND_CHESTPLATE, alice.getInventory().getArmorContents()[2].getType());
        assertEquals(Material.GOLD_HELMET, alice.getInventory().getArmorContents()[3].getType());
        assertEquals(Material.CHAINMAIL_HELMET, bob.getInventory().getArmorContents()[3].getType());
        assertEquals(0, count(alice, Material.DIAMOND_HELMET));
    }

    /**
     * With gold dropping every 5 seconds, a glass roof at y 8 puts the gold at y 7 under it. A
     * stone roof at y 8 puts it at y 9 on top. Glass at y 1 over stone at y 0 gives y 2.
     */
    @Test
    void goldFallsUnderAGlassRoofAndOnTopOfAnythingElse() {
        config("gold-spawn-time", 5);
        startRound();
        roof(8, Material.GLASS);
        assertEquals(List.of(7.0), dropHeights());
        roof(8, Material.STONE);
        assertEquals(List.of(9.0), dropHeights());
        roof(8, Material.AIR);
        roof(1, Material.GLASS);
        roof(0, Material.STONE);
        assertEquals(List.of(2.0), dropHeights());
    }

    /**
     * Fills one layer across all 17 by 17 arena columns at height y.
     */
    private void roof(int y, Material type) {
        for (int x = 2; x <= 18; x++) {
            for (int z = 2; z <= 18; z++) {
                world.getBlockAt(x, y, z).setType(type);
            }
        }
    }

    /** The heights of the gold dropped in the next drop, each inside the arena's columns. */
    private List<Double> dropHeights() {
        // Clears earlier drops and the chest or item entities from before, so only the next drop
        // is measured.
        world.getEntities().forEach(Entity::remove);
        seconds(5);
        List<Double> heights = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            assertEquals(EntityType.DROPPED_ITEM, e.getType());
            assertTrue(e.getLocation().getX() >= 2 && e.getLocation().getX() <= 18);
            // Heights are kept without duplicates, so a one-element list means every ingot of that
            // drop landed at the same height.
            if (!heights.contains(e.getLocation().getY())) {
                heights.add(e.getLocation().getY());
            }
        }
        return heights;
    }

    /**
     * Blue with 4 ingots beats red with 2. At 50% collection the winner gets 4 × 50% = 2 ingots
     * back plus a diamond, and the loser is emptied. Round-time 1 means 10 seconds of countdown,
     * 60 of play and 1 for rewards, 71 in all. With 3 ingots each the round ties and nobody is
     * rewarded.
     */
    @Test
    void theTeamWithMoreGoldWinsItsShareAndPrizesAndATieRewardsNobody() {
        config("rewards.percentage-collection", 50);
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        Player bob = joined("Bob", "archer", "blue");
        give(alice, Material.GOLD_INGOT, 2);
        give(bob, Material.GOLD_INGOT, 4);
        config("round-time", 1);
        admin.chat("/gr start");
        seconds(71);
        assertGot(alice, "The winner is: Blue team, with 4 ingots, vs Red team's 2 ingots.");
        assertGot(bob, "As a reward for winning, you have received 2 gold ingots!");
        assertEquals(2, count(bob, Material.GOLD_INGOT));
        assertEquals(1, count(bob, Material.DIAMOND));
        assertTrue(empty(alice));

        bob.getInventory().clear();
        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        give(alice, Material.GOLD_INGOT, 3);
        give(bob, Material.GOLD_INGOT, 3);
        admin.chat("/gr start");
        seconds(71);
        assertGot(alice, "The winner is: Both teams, as it's a tie with 3 ingots.");
        assertTrue(empty(alice) && empty(bob));
    }

    @Test
    void bonusChestsComeWithLootAndGoAfterAMinuteInRoundsOverFourMinutes() {
        config("bonus-chance", 100);
        startRound();
        seconds(75);
        Block chest = chestInArena();
        // Sums stack amounts over the non-null slots, so 3 counts items, not stacks.
        assertEquals(3, Arrays.stream(((Chest) chest.getState()).getInventory().getContents())
                .filter(Objects::nonNull).mapToInt(ItemStack::getAmount).sum());
        // 60 seconds after the chest appeared it is removed with a notice, leaving air at that
        // block.
        seconds(60);
        assertGot(player("Alice"), "A random loot chest has disappeared!");
        assertEquals(Material.AIR, chest.getType());

        admin.chat("/gr stop");
        config("round-time", 4);
        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        admin.chat("/gr start");
        // The countdown plus 60 seconds of a round set to 4 minutes.
        seconds(10 + 60);
        assertNull(chestInArena());
    }

    /**
     * Returns the first column whose top block is a chest, or null when there is none.
     */
    private Block chestInArena() {
        for (int x = 2; x <= 18; x++) {
            for (int z = 2; z <= 18; z++) {
                Block top = world.getHighestBlockAt(new Location(world, x, 1, z));
                if (top.getType() == Material.CHEST) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * The selection runs from (2, 1, 2) to (18, 6, 18). A teleport to x 19, y 7 keeps the op admin
     * in the game, while one to x 20 removes them.
     */
    @Test
    void theArenaReachesTwoBlocksPastItsSelection() {
        setUpArena();
        admin.chat("/gr class warrior");
        admin.chat("/gr join red");
        admin.chat("/tp 19 7 2");
        assertTrue(gold.getTeamList().contains("Admin"));
        admin.chat("/tp 20 1 2");
        assertFalse(gold.getTeamList().contains("Admin"));
    }
}
