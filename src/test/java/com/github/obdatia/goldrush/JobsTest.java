/*
 * Drives each player-facing and admin feature of GoldRush end to end. Every test sends chat
 * commands, fires Bukkit events or ticks the server through the ServerTestBase helpers. It then
 * checks the messages players got, their positions and inventories, the YAML files in the plugin
 * folder, and the plugin's own state through GoldRush.getInstance(). Each test begins on a freshly
 * started server with default files. Most first build the arena with setUpArena or startRound,
 * because joining, starting and spectating depend on its spawns, selection and signs. Timed
 * behaviour is checked by ticking whole seconds and asserting right after the matching count.
 */
package com.github.obdatia.goldrush;

import com.feildmaster.lib.configuration.EnhancedConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One test for each job of GoldRush, through the server as it loads the plugin. */
class JobsTest extends ServerTestBase {

    /**
     * Checks first start and a restart. The arena, config and class files exist after start-up,
     * and /goldrush and /gr each print the version, so exactly two messages match. Then config.yml
     * is overwritten with only round-time 7. After the restart the written value stays, and the
     * missing minimum-players key comes back as 2.
     */
    @Test
    void startUpWritesTheDefaultFilesKeepsValuesAndAnswersBothCommands() throws Exception {
        assertTrue(file("arena-information.yml").exists());
        assertEquals(2, yaml("config.yml").getInt("minimum-players"));
        assertNotNull(yaml("classes.yml").get("equipment.warrior"));
        Player alice = player("Alice");
        alice.chat("/goldrush");
        alice.chat("/gr");
        assertEquals(2, alice.getMessages().stream().filter(m -> m.contains("Version: v0.3.0b")).count());

        // Stopping first means the rewritten file is what the next start reads.
        server.stop();
        Files.writeString(file("config.yml").toPath(), "round-time: 7\n");
        start();
        assertEquals(7, yaml("config.yml").getInt("round-time"));
        assertEquals(2, yaml("config.yml").getInt("minimum-players"));
    }

    /**
     * A non-op player's help shows the player commands but not setarena; the op admin also gets
     * the admin lines.
     */
    @Test
    void helpListsTheAdminCommandsOnlyForAdmins() {
        Player alice = player("Alice");
        alice.chat("/gr help");
        admin.chat("/gr help");
        assertGot(alice, "/gr vote - Vote for the game to start");
        assertFalse(got(alice, "/gr setarena"));
        assertGot(admin, "/gr setarena - Set the arena, using WorldEdit");
    }

    /**
     * setarena is refused without a WorldEdit selection. After SETUP the saved positions match its
     * teleports: lobby x -30, spectator z 30, blue spawn x 17, selection min x 2 and max y 6, red
     * sign x -28. The blue sign at (-32, 1, -30) is rewritten with a gold header and its team on
     * the last line. A setsign followed by a click on a non-sign block is rejected.
     */
    @Test
    void setupWritesPositionsTakesTheSelectionAndWritesTheSigns() {
        admin.chat("/gr setarena");
        assertGot(admin, "You must have the arena selected with world edit first!");
        setUpArena();
        EnhancedConfiguration arena = yaml("arena-information.yml");
        assertEquals(-30, arena.getInt("arena.lobby.spawn.x"));
        assertEquals(30, arena.getInt("arena.spectator.spawn.z"));
        assertEquals(17, arena.getInt("arena.blue.spawn.x"));
        assertEquals(2, arena.getInt("arena.arena.points.minx"));
        assertEquals(6, arena.getInt("arena.arena.points.maxy"));
        assertEquals("world", arena.get("arena.arena.points.world"));
        assertEquals(-28, arena.getInt("arena.red.sign.x"));
        Sign sign = (Sign) world.getBlockAt(-32, 1, -30).getState();
        assertEquals(ChatColor.GOLD + "[Gold Rush]", sign.getLine(0));
        assertEquals(ChatColor.BLUE + "Blue Team", sign.getLine(3));

        admin.chat("/gr setsign random");
        click(admin, 0, 0, 0);
        assertGot(admin, "That isn't a sign!");
    }

    @Test
    void classesAreListedChosenByCommandOrSignAndShown() {
        // a class sign works before the red join sign is set
        setSign("blue", -32);
        Player alice = player("Alice");
        alice.chat("/gr class");
        assertGot(alice, "warrior, archer");
        alice.chat("/gr class Knight");
        assertGot(alice, "Class Knight is not recognised.");
        alice.chat("/gr class WARRIOR");
        assertEquals("warrior", gold.getClass(alice));

        world.getBlockAt(-26, 1, -30).setType(Material.WALL_SIGN);
        Sign sign = (Sign) world.getBlockAt(-26, 1, -30).getState();
        sign.setLine(0, "[Gold Rush]");
        sign.setLine(1, "Archer");
        sign.update();
        Player bob = player("Bob");
        click(bob, -26, 1, -30);
        assertGot(bob, "You have chosen the Archer class.");
        alice.chat("/gr class list");
        assertGot(alice, "Alice - warrior");
        assertGot(alice, "Bob - archer");
    }

    /**
     * Join is refused without a class and with any item held. A successful red join teleports to
     * the red spawn (2, 1, 2) and equips the warrior kit. That kit is an iron sword, an iron
     * chestplate in armour slot 2 and a wool helmet with data 14 in slot 3.
     */
    @Test
    void joiningNeedsAClassAndAnEmptyInventoryAndEquipsAtTheTeamSpawn() {
        setUpArena();
        Player alice = player("Alice");
        alice.chat("/gr join red");
        assertGot(alice, "You must choose a class first");
        alice.chat("/gr class warrior");
        give(alice, Material.STONE, 1);
        alice.chat("/gr join red");
        assertGot(alice, "You need to have an empty inventory before you can join");
        alice.getInventory().clear();

        alice.chat("/gr join red");
        assertTrue(at(alice, 2, 1, 2));
        assertEquals("red", gold.getTeam(alice));
        assertEquals(1, count(alice, Material.IRON_SWORD));
        ItemStack[] armour = alice.getInventory().getArmorContents();
        assertEquals(Material.IRON_CHESTPLATE, armour[2].getType());
        assertEquals(Material.WOOL, armour[3].getType());
        assertEquals(14, armour[3].getDurability());

        // With maximum-players at 2, the second player's click on the blue sign at x -32 fills the
        // arena. That lands them at the blue spawn (17, 1, 17) and starts the 10-second countdown
        // without any vote.
        config("maximum-players", 2);
        Player bob = player("Bob");
        bob.chat("/gr class archer");
        click(bob, -32, 1, -30);
        assertTrue(at(bob, 17, 1, 17));
        assertGot(bob, "A game is about to start in 10 seconds!");
    }

    /**
     * Before a round, list and time report that nothing runs. startRound puts one player on each
     * team. With round-time untouched, 60 seconds in, time reports 4 minutes left, so that round
     * lasts 5 minutes.
     */
    @Test
    void listAndTimeShowThePlayersAndTheTimeLeft() {
        Player carol = player("Carol");
        carol.chat("/gr list");
        assertGot(carol, "No players currently in-game");
        carol.chat("/gr time");
        assertGot(carol, "The arena is not in progress");
        startRound();
        carol.chat("/gr list");
        assertGot(carol, "Blue: 1 | Red: 1");
        assertGot(carol, "Alice, Bob");
        seconds(60);
        carol.chat("/gr time");
        assertGot(carol, "The arena has 4 minutes remaining.");
    }

    /**
     * A lone player's vote is refused under minimum-players 2. With three joined, a repeat vote is
     * refused, and one vote out of three starts nothing. The second voter makes two of three,
     * which starts the countdown, and 10 seconds later the round is in progress.
     */
    @Test
    void votesCountOnceNeedTheMinimumAndAMajorityStarts() {
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        alice.chat("/gr vote");
        assertGot(alice, "At least 2 players are required to play");
        Player bob = joined("Bob", "archer", "blue");
        Player carol = joined("Carol", "warrior", "red");
        alice.chat("/gr vote");
        alice.chat("/gr vote");
        assertGot(alice, "You have already voted!");
        assertFalse(got(alice, "A game is about to start"));
        bob.chat("/gr vote");
        assertGot(carol, "A game is about to start in 10 seconds!");
        seconds(10);
        assertTrue(gold.InProgress());
    }

    /**
     * Follows a whole round. Start gives a 10-second countdown with a notice at 5 seconds. At its
     * end each player is moved back to their team spawn even after walking off, as the teleport to
     * (5, 1, 5) shows. Time notices come every 75 seconds, so at 75 seconds in, 300 - 75 = 225 s
     * is 3 minutes 45 seconds. At 300 seconds red wins 6 to 0, the arena is cleared and both go to
     * the lobby.
     */
    @Test
    void aRoundDropsGoldAnnouncesTimeScoresRewardsAndSendsAllToTheLobby() {
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        Player bob = joined("Bob", "archer", "blue");
        give(alice, Material.GOLD_INGOT, 6);
        admin.chat("/gr start");
        assertGot(alice, "A game is about to start in 10 seconds!");
        seconds(5);
        assertGot(bob, "A game is about to start in 5 seconds!");
        alice.teleport(new Location(world, 5, 1, 5));
        seconds(5);
        assertTrue(at(alice, 2, 1, 2));
        assertGot(alice, "Good luck!");
        seconds(10);
        // one ingot each gold-spawn-time, however many play
        assertEquals(1, world.getEntities().stream().filter(e -> e.getType() == EntityType.DROPPED_ITEM
                && gold.isWithinArena(e.getLocation())).count());
        // 10 + 65 = 75 seconds after the countdown ended, the first time notice.
        seconds(65);
        assertGot(bob, "Arena has 3 minutes and 45 seconds remaining.");
        seconds(75);
        assertGot(bob, "Arena has 2 minutes and 30 seconds remaining.");
        seconds(75);
        assertGot(bob, "Arena has 1 minute and 15 seconds remaining.");
        seconds(75);
        assertGot(bob, "The winner is: Red team, with 6 ingots, vs Blue team's 0 ingots.");
        // Dropped gold is gone, both players stand in the lobby, the loser is emptied and the team
        // list is cleared.
        assertTrue(world.getEntities().isEmpty());
        assertTrue(at(alice, -30, 1, -30) && at(bob, -30, 1, -30));
        assertTrue(empty(bob));
        assertTrue(gold.getTeamList().isEmpty());
        // Rewards arrive one second after the end: the winner gets a diamond and four bread, while
        // the loser stays empty.
        seconds(1);
        assertEquals(1, count(alice, Material.DIAMOND));
        assertEquals(4, count(alice, Material.BREAD));
        assertTrue(empty(bob));
    }

    /**
     * /gr stop ends a running round at once and warns that no rewards follow. A second later the
     * red player, who held 6 ingots, is empty in the lobby. A second stop finds no game.
     */
    @Test
    void stopEndsTheRoundWithoutRewards() {
        startRound();
        Player alice = player("Alice");
        give(alice, Material.GOLD_INGOT, 6);
        admin.chat("/gr stop");
        assertGot(admin, "Current game ended");
        assertGot(alice, "Round prematurely ended - Rewards will not be given");
        seconds(1);
        assertTrue(empty(alice) && at(alice, -30, 1, -30));
        admin.chat("/gr stop");
        assertGot(admin, "The is no game currently in progress");
    }

    /**
     * Leaving empties the player and sends them to the lobby. Red had only that player, so the
     * round ends for blue too. Leaving again is refused because they are no longer in the game.
     */
    @Test
    void leavingSendsToTheLobbyAndAnEmptiedTeamEndsTheRound() {
        startRound();
        Player alice = player("Alice");
        alice.chat("/gr leave");
        assertGot(alice, "Thanks for playing!");
        assertTrue(empty(alice) && at(alice, -30, 1, -30));
        assertGot(player("Bob"), "Round prematurely ended");
        assertFalse(gold.InProgress());
        alice.chat("/gr leave");
        assertGot(alice, "You are not in GoldRush currently");
    }

    /**
     * Spectate needs no team or class; it only teleports to the spectator spawn (-30, 1, 30) that
     * SETUP saved.
     */
    @Test
    void spectateGoesToTheSpectatorSpawn() {
        setUpArena();
        Player carol = player("Carol");
        carol.chat("/gr spectate");
        assertTrue(at(carol, -30, 1, 30));
    }

    /**
     * Disabling during a round ends it, and join is then refused even with a class chosen. After
     * enable the same player joins red.
     */
    @Test
    void disableEndsTheRoundAndRefusesJoinsUntilEnabled() {
        startRound();
        admin.chat("/gr disable");
        assertGot(admin, "GoldRush plugin disabled");
        assertGot(player("Bob"), "Round prematurely ended");
        Player carol = player("Carol");
        carol.chat("/gr class warrior");
        carol.chat("/gr join");
        assertGot(carol, "GoldRush has been disabled by an admin, sorry!");
        admin.chat("/gr enable");
        assertGot(admin, "GoldRush plugin enabled");
        carol.chat("/gr join red");
        assertEquals("red", gold.getTeam(carol));
    }

    /**
     * config() writes minimum-players 3 and runs /gr reload, so with two joined the start is
     * refused under the new value.
     */
    @Test
    void reloadReadsConfigAgain() {
        setUpArena();
        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        config("minimum-players", 3);
        assertGot(admin, "Config reloaded");
        admin.chat("/gr start");
        assertGot(admin, "At least 3 players are required to play");
    }

    /**
     * Outside a running round, death and respawn eject the joined player to the lobby empty. In a
     * round, dying with 7 ingots at (10, 1, 10) clears the normal drops and leaves 7 / 2 = 3
     * ingots there as one item. The respawn is at the red spawn with no gold, the kit again and 5
     * seconds of protection. A respawn after /gr stop gets a notice, and a later respawn leaves
     * the inventory alone.
     */
    @Test
    void deathDropsHalfTheGoldAndRespawnsAtTheTeamSpawnProtected() {
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        dieAndRespawn(alice);
        assertGot(alice, "GoldRush has encountered an error, as has had to eject you, sorry!");
        assertTrue(empty(alice) && at(alice, -30, 1, -30));

        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        admin.chat("/gr start");
        seconds(10);
        give(alice, Material.GOLD_INGOT, 7);
        alice.teleport(new Location(world, 10, 1, 10));
        PlayerDeathEvent death = die(alice);
        assertTrue(death.getDrops().isEmpty());
        // orElseThrow fails the test when nothing lies at the exact death spot.
        Item dropped = (Item) world.getEntities().stream().filter(e -> at(e.getLocation(), 10, 1, 10)).findFirst().orElseThrow();
        assertEquals(3, dropped.getItemStack().getAmount());

        PlayerRespawnEvent respawn = respawn(alice);
        assertTrue(at(respawn.getRespawnLocation(), 2, 1, 2));
        assertEquals(0, count(alice, Material.GOLD_INGOT));
        assertEquals(1, count(alice, Material.IRON_SWORD));
        assertGot(alice, "You have 5 seconds of protection!");
        seconds(5);
        assertGot(alice, "Your spawn protection has expired!");

        // This death happens in the round; the stop before the respawn is what brings the "after
        // the game has finished" notice.
        die(alice);
        admin.chat("/gr stop");
        respawn(alice);
        assertGot(alice, "You have respawned after the game has finished");
        give(alice, Material.BREAD, 1);
        respawn(alice);
        assertEquals(1, count(alice, Material.BREAD));
    }

    /**
     * Before the round starts, hits between players are cancelled. Once it runs, hits across teams
     * go through, while a hit on a teammate is cancelled and the attacker told. Arrows count as
     * their shooter, so a teammate's arrow is cancelled and an enemy's is not. After a respawn the
     * protected player can neither be hit nor hit others until 5 seconds pass.
     */
    @Test
    void friendlyFireProtectedPlayersAndTheCountdownStopPvP() {
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        Player bob = joined("Bob", "archer", "blue");
        Player carol = joined("Carol", "warrior", "red");
        assertTrue(call(new EntityDamageByEntityEvent(bob, alice)).isCancelled());
        admin.chat("/gr start");
        seconds(10);
        assertFalse(call(new EntityDamageByEntityEvent(bob, alice)).isCancelled());
        assertTrue(call(new EntityDamageByEntityEvent(carol, alice)).isCancelled());
        assertGot(carol, "Alice is on your team!");
        assertTrue(call(new EntityDamageByEntityEvent(new Arrow(carol.getLocation(), carol), alice)).isCancelled());
        assertFalse(call(new EntityDamageByEntityEvent(new Arrow(bob.getLocation(), bob), alice)).isCancelled());

        dieAndRespawn(alice);
        assertTrue(call(new EntityDamageByEntityEvent(bob, alice)).isCancelled());
        assertTrue(call(new EntityDamageByEntityEvent(alice, bob)).isCancelled());
        seconds(5);
        assertFalse(call(new EntityDamageByEntityEvent(bob, alice)).isCancelled());
    }

    /**
     * Joined players may not break or place blocks, drop anything except gold ingots, or click
     * armour slots, while container slots stay usable. A non-op's teleport out is refused and they
     * stay at the red spawn, and a player outside the game breaks blocks freely. The op admin's
     * teleport to (40, 1, 40) goes through and instead removes and empties them.
     */
    @Test
    void arenaPlayersCannotBuildDropThrowArmourUseCommandsOrTeleportOut() {
        setUpArena();
        Player alice = joined("Alice", "warrior", "red");
        assertTrue(call(new BlockBreakEvent(world.getBlockAt(3, 0, 3), alice)).isCancelled());
        assertTrue(call(new BlockPlaceEvent(world.getBlockAt(3, 1, 3), alice)).isCancelled());
        assertTrue(call(new PlayerDropItemEvent(alice, new Item(alice.getLocation(), new ItemStack(Material.BREAD)))).isCancelled());
        assertFalse(call(new PlayerDropItemEvent(alice, new Item(alice.getLocation(), new ItemStack(Material.GOLD_INGOT)))).isCancelled());
        assertTrue(call(new InventoryClickEvent(alice, InventoryType.SlotType.ARMOR)).isCancelled());
        assertFalse(call(new InventoryClickEvent(alice, InventoryType.SlotType.CONTAINER)).isCancelled());
        alice.chat("/tp 40 1 40");
        assertGot(alice, "Use /goldrush leave to leave the arena");
        assertTrue(at(alice, 2, 1, 2));
        assertFalse(call(new BlockBreakEvent(world.getBlockAt(3, 0, 3), player("Carol"))).isCancelled());

        admin.chat("/gr class warrior");
        admin.chat("/gr join blue");
        admin.chat("/tp 40 1 40");
        assertGot(admin, "You have attempted to teleport out of the GoldRush arena, and so have been removed");
        assertFalse(gold.getTeamList().contains("Admin"));
        assertTrue(empty(admin));
    }

    /**
     * A quit during the round removes the player from the teams; as that empties blue, the round
     * ends. A player joining under the developer's name is announced to others. With
     * broadcastDevelopers off, a rejoin adds no second message mentioning the developer.
     */
    @Test
    void quittersAreRemovedAndTheDeveloperIsAnnounced() {
        startRound();
        Player alice = player("Alice");
        server.quit(player("Bob"));
        assertFalse(gold.getTeamList().contains("Bob"));
        assertGot(alice, "Round prematurely ended");
        player("Brightmoss");
        assertGot(alice, "Brightmoss is the developer of GoldRush!");
        config("broadcastDevelopers", false);
        server.quit(player("Brightmoss"));
        player("Brightmoss");
        assertEquals(1, alice.getMessages().stream().filter(m -> m.contains("developer")).count());
    }

    /**
     * bonus-chance 100 makes a loot chest appear 75 seconds in. On server stop, players are
     * emptied and sent to the lobby and the arrow inside the arena is removed. Only the bread
     * dropped outside at (40, 1, 40) remains. No arena column from 2 to 18 has a block left on
     * top, so the chest is gone too.
     */
    @Test
    void shutdownLobbiesPlayersAndClearsTheArena() {
        config("bonus-chance", 100);
        startRound();
        seconds(75);
        Player alice = player("Alice");
        assertGot(alice, "A random loot chest has appeared");
        world.addEntity(new Arrow(new Location(world, 4, 1, 4), alice));
        world.dropItem(new Location(world, 40, 1, 40), new ItemStack(Material.BREAD));
        server.stop();
        assertGot(alice, "The GoldRush plugin is being disabled, you will now be sent to the lobby");
        assertTrue(empty(alice) && at(alice, -30, 1, -30));
        assertEquals(1, world.getEntities().size());
        for (int x = 2; x <= 18; x++) {
            for (int z = 2; z <= 18; z++) {
                assertEquals(Material.AIR, world.getHighestBlockAt(new Location(world, x, 1, z)).getType());
            }
        }
    }

    /**
     * With check-for-updates off, a skip is logged. When on but no update host answers, a failure
     * is logged and no exception escapes. A local HTTP server then answers the version request
     * only once the latch opens, showing that the server keeps ticking while the check waits. A
     * newer version is told to ops only and logged with the version. Serving the plugin's own
     * version logs that none were found.
     */
    @Test
    void updateCheckTellsAdminsOfANewerVersion() throws Exception {
        assertTrue(logged("Skipping update check for GoldRush"));
        config("check-for-updates", true);
        restart();
        seconds(60);
        server.stop();
        assertTrue(logged("Unable to check for updates from updates.example"));
        assertFalse(logged("generated an exception"));

        // Listens on the loopback address at port 80; a backlog of 0 takes the system default.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // An array, because the handler lambda can only capture effectively final locals, yet must
        // read the version changed later.
        String[] served = {"v0.4.0"};
        // Holds the reply back until the test has checked that nothing arrived during 60 seconds
        // of ticks.
        CountDownLatch answer = new CountDownLatch(1);
        web.createContext("/GoldRushVersion.txt", exchange -> {
            try {
                // Waits at most 10 seconds, so a failing test cannot hold the handler thread
                // forever.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still replies.
                Thread.currentThread().interrupt();
            }
            byte[] body = served[0].getBytes(StandardCharsets.UTF_8);
            // Declares the body's exact byte length as the response length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        try {
            start();
            Player alice = player("Alice");
            seconds(60);
            // the server goes on while the update host is slow to answer
            assertFalse(got(admin, "new version"));
            // Releasing the latch lets the reply go out; the assertions after stop see its result.
            answer.countDown();
            server.stop();
            assertGot(admin, "There is a new version of GoldRush available.");
            assertFalse(got(alice, "new version"));
            assertTrue(logged("There is a new version of GoldRush available. (v0.4.0)"));
            // Serving the version that the start-up test expects makes the next check find nothing
            // newer.
            served[0] = "v0.3.0b";
            start();
            seconds(60);
            server.stop();
            assertTrue(logged("No updates found for GoldRush"));
        } finally {
            // Frees the port even when an assertion fails.
            web.stop(0);
        }
    }

    /**
     * With broadcastMessages off, countdown messages reach only joined players, and nothing
     * starting with "Debug:" is logged. After broadcastMessages and debug are both set, a player
     * outside the game gets the message. The round start then logs its debug line with the plugin
     * prefix.
     */
    @Test
    void messagesGoToArenaPlayersOrEveryoneAndDebugIsLogged() {
        setUpArena();
        Player carol = player("Carol");
        joined("Alice", "warrior", "red");
        joined("Bob", "archer", "blue");
        admin.chat("/gr start");
        assertGot(player("Alice"), "A game is about to start");
        assertFalse(got(carol, "A game is about to start"));
        assertFalse(logged("Debug:"));
        admin.chat("/gr stop");
        config("broadcastMessages", true);
        config("debug", true);
        admin.chat("/gr start");
        assertGot(carol, "A game is about to start");
        seconds(10);
        assertTrue(logged("[GoldRush] Debug: onGameStart: Beginning startup"));
    }
}
