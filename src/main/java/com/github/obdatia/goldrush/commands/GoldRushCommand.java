/*
 * Handles the goldrush command and a two-step way of placing join signs. onCommand picks a
 * subcommand by the argument count and the first word. Most subcommands pass work to the shared
 * GoldRush instance, and setup subcommands write coordinates into arena-information.yml. The
 * setsign subcommand only records who is setting a sign and for which team. onPlayerInteract then
 * waits for that player's next click, and setupSign writes and saves the sign. The pending sign
 * fields and the vote tally live on this single object, so every sender shares them.
 */
package com.github.obdatia.goldrush.commands;

import com.github.obdatia.goldrush.GoldRush;
import com.github.obdatia.goldrush.hook.WorldEditHook;
import com.github.obdatia.goldrush.utils.GeneralUtils;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class GoldRushCommand implements CommandExecutor, Listener
{
    /**
     * Single plugin instance that holds all team, class, game and file state. Every subcommand
     * reads or changes the game through it.
     */
    private GoldRush gold = GoldRush.getInstance();
    /**
     * Names of players who have voted this round. It is cleared together with votes when a vote or
     * the start command starts the game, and when someone votes during a running game.
     */
    private ArrayList<String> voted = new ArrayList<String>();
    /**
     * Name of the admin whose next block click will set a join sign. While this is empty, no
     * player's name matches it, so onPlayerInteract does nothing. Only one setup can be pending at
     * a time, and a later setsign from anyone replaces it.
     */
    private String signclicker = "";
    /**
     * Team key chosen by setsign: "red", "blue" or "random". setupSign reads it to pick the sign
     * text and the file keys.
     */
    private String signteam = "";
    /**
     * Running vote count. It only goes up on the same step that adds a name to voted, so it stays
     * equal to voted.size().
     */
    private int votes = 0;
    /**
     * WorldEdit wrapper used only by setarena to read the sender's current selection.
     */
    private WorldEditHook we = new WorldEditHook();
    /**
     * Setup file that every write in this class targets. The spectate subcommand reads the same
     * file name through a string literal, so renaming it here alone would split reads from writes.
     */
    private String filename = "arena-information.yml";

    public void sendHelp(Player p)
    {
        // Admins with gr.admin get the full list, including the setup and control subcommands.
        // Other players get only the subcommands a regular user can run.
        if (p.hasPermission("gr.admin"))
        {
            p.sendMessage(ChatColor.GOLD + "/gr class [list]" + ChatColor.GRAY + " - View list of available classes");
            p.sendMessage(ChatColor.GOLD + "/gr class <option>" + ChatColor.GRAY + " - Choose and equip a class");
            p.sendMessage(ChatColor.GOLD + "/gr disable" + ChatColor.GRAY + " - Disable the GoldRush plugin");
            p.sendMessage(ChatColor.GOLD + "/gr enable" + ChatColor.GRAY + " - Enable the GoldRush plugin");
            p.sendMessage(ChatColor.GOLD + "/gr join [red|blue|random]" + ChatColor.GRAY + " - Join the GoldRush lobby [or team]");
            p.sendMessage(ChatColor.GOLD + "/gr leave" + ChatColor.GRAY + " - Leave the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr reload" + ChatColor.GRAY + " - Reload the GoldRush config");
            p.sendMessage(ChatColor.GOLD + "/gr list" + ChatColor.GRAY + " - List players currently in the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr setarena" + ChatColor.GRAY + " - Set the arena, using WorldEdit");
            p.sendMessage(ChatColor.GOLD + "/gr setsign <blue|red|random>" + ChatColor.GRAY + " - Set the join signs for each team");
            p.sendMessage(ChatColor.GOLD + "/gr setspawn <blue|lobby|red|spectator>" + ChatColor.GRAY + " - Set spawns");
            p.sendMessage(ChatColor.GOLD + "/gr spectate" + ChatColor.GRAY + " - Spectate the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr start" + ChatColor.GRAY + " - Force start the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr stop" + ChatColor.GRAY + " - Force stop the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr time" + ChatColor.GRAY + " - Show how much time is left for the current round");
            p.sendMessage(ChatColor.GOLD + "/gr vote" + ChatColor.GRAY + " - Force end the GoldRush arena");
        }
        else
        {
            p.sendMessage(ChatColor.GOLD + "/gr class" + ChatColor.GRAY + " - View list of available classes");
            p.sendMessage(ChatColor.GOLD + "/gr class <option>" + ChatColor.GRAY + " - Choose and equip a class");
            p.sendMessage(ChatColor.GOLD + "/gr join" + ChatColor.GRAY + " - Join the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr leave" + ChatColor.GRAY + " - Leave the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr list" + ChatColor.GRAY + " - List players currently in the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr spectate" + ChatColor.GRAY + " - Spectate the GoldRush arena");
            p.sendMessage(ChatColor.GOLD + "/gr time" + ChatColor.GRAY + " - Show how much time is left for the current round");
            p.sendMessage(ChatColor.GOLD + "/gr vote" + ChatColor.GRAY + " - Vote for the game to start");
        }

    }

    /**
     * Runs for every interaction on the server, but only acts when the player's name matches
     * signclicker, ignoring case. The event itself is never cancelled, so the click still behaves
     * normally in the world.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        Action action = event.getAction();

        if (signclicker.equalsIgnoreCase(player.getName()))
        {
            // Only a right-click on a block can complete the setup. Any other action, such as a
            // left-click or a click in the air, falls to the else branch and cancels the pending
            // setup.
            if (action == Action.RIGHT_CLICK_BLOCK)
            {
                // The three sign material types are accepted. Anything else clears both fields, so
                // the admin has to run setsign again instead of getting another try.
                if (block.getType() != Material.SIGN && block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN)
                {
                    event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "That isn't a sign!");
                    signteam = "";
                    signclicker = "";
                }
                else
                {
                    // setupSign clears signteam and signclicker itself, so a successful click also
                    // ends the pending state.
                    setupSign(block.getLocation());
                    event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Sign set");
                }
            }
            else
            {
                // Both fields are reset here for the same reason as the wrong-block case: one
                // failed click ends the setup.
                event.getPlayer().sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You must right-click the sign");
                signteam = "";
                signclicker = "";
            }
        }
    }

    /**
     * The three branches differ only in the team key used in the file paths and in the coloured
     * fourth line. The block is looked up again through its world name, and its state is cast to
     * Sign. onPlayerInteract has already checked the material, so the cast succeeds on that path.
     * If signteam matches none of the three keys, nothing is written, but the fields are still
     * cleared below.
     */
    public void setupSign(Location loc)
    {
        Sign s;
        Block block;

        if (signteam.equalsIgnoreCase("blue"))
        {
            block = Bukkit.getServer().getWorld(loc.getWorld().getName()).getBlockAt(loc);
            s = (Sign) block.getState();

            s.setLine(0, ChatColor.GOLD + "[Gold Rush]");
            s.setLine(1, "Right-Click");
            s.setLine(2, "To Join");
            s.setLine(3, ChatColor.BLUE + "Blue Team");
            // update() pushes the four edited lines from the state snapshot back to the block in
            // the world. Without it the text changes would not appear.
            s.update();

            // Block locations are whole numbers, so the int casts are exact. For example, a sign
            // at block 10, 64, -3 is stored as x=10, y=64, z=-3, plus the world name.
            gold.setupFileInt(filename, "arena.blue.sign.x", (int) block.getLocation().getX());
            gold.setupFileInt(filename, "arena.blue.sign.y", (int) block.getLocation().getY());
            gold.setupFileInt(filename, "arena.blue.sign.z", (int) block.getLocation().getZ());
            gold.setupFile(filename, "arena.blue.sign.world", block.getLocation().getWorld().getName());
        }
        else if (signteam.equalsIgnoreCase("red"))
        {
            block = Bukkit.getServer().getWorld(loc.getWorld().getName()).getBlockAt(loc);
            s = (Sign) block.getState();

            s.setLine(0, ChatColor.GOLD + "[Gold Rush]");
            s.setLine(1, "Right-Click");
            s.setLine(2, "To Join");
            s.setLine(3, ChatColor.RED + "Red Team");
            s.update();

            gold.setupFileInt(filename, "arena.red.sign.x", (int) block.getLocation().getX());
            gold.setupFileInt(filename, "arena.red.sign.y", (int) block.getLocation().getY());
            gold.setupFileInt(filename, "arena.red.sign.z", (int) block.getLocation().getZ());
            gold.setupFile(filename, "arena.red.sign.world", block.getLocation().getWorld().getName());
        }
        else if (signteam.equalsIgnoreCase("random"))
        {
            block = Bukkit.getServer().getWorld(loc.getWorld().getName()).getBlockAt(loc);
            s = (Sign) block.getState();

            s.setLine(0, ChatColor.GOLD + "[Gold Rush]");
            s.setLine(1, "Right-Click");
            s.setLine(2, "To Join");
            s.setLine(3, ChatColor.GOLD + "Random Team");
            s.update();

            gold.setupFileInt(filename, "arena.random.sign.x", (int) block.getLocation().getX());
            gold.setupFileInt(filename, "arena.random.sign.y", (int) block.getLocation().getY());
            gold.setupFileInt(filename, "arena.random.sign.z", (int) block.getLocation().getZ());
            gold.setupFile(filename, "arena.random.sign.world", block.getLocation().getWorld().getName());
        }

        // Clearing here ends the pending setup whatever team value was stored, including one that
        // matched no branch.
        signteam = "";
        signclicker = "";
    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text. Zero arguments
     * show a banner, one argument selects a single-word subcommand, and two arguments select
     * class, join, setsign or setspawn. Any other count, or an unknown word, shows the help list.
     * Many branches cast the sender to Player.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String args[])
    {
        // The check uses the registered command name, not the typed label, so any alias of
        // goldrush also reaches this code.
        if (command.getName().equalsIgnoreCase("goldrush"))
        {
            if (args.length == 0)
            {
                sender.sendMessage(ChatColor.GOLD + "GoldRush - by SampleDev. " + ChatColor.GRAY + "Version: " + gold.version);
                sender.sendMessage(ChatColor.GOLD + "Type /gr help for help with commands");
            }
            else
            {
                // Single-word subcommands. Each checks its own permission where it has one. leave,
                // time, vote, spectate and help have no permission check.
                if (args.length == 1)
                {
                    if (args[0].equalsIgnoreCase("list"))
                    {
                        // A sender without gr.user gets no reply at all here, unlike the other
                        // subcommands, which call noPermission.
                        if (sender.hasPermission("gr.user"))
                        {
                            // An empty team list skips the building below and goes straight to the
                            // "No players" message in the outer else.
                            if (!gold.getTeamList().isEmpty())
                            {
                                int blue = 0;
                                int red = 0;
                                // Both branches build the same coloured name list. They differ
                                // only in the heading and in the count line's layout: "Blue 2 :
                                // Red 1" for a player with a team, "Blue: 2 | Red: 1" otherwise.
                                if (gold.getTeam((Player) sender) != null)
                                {
                                    StringBuilder list = new StringBuilder();

                                    for (String s : gold.getTeamList())
                                    {
                                        // Any team value other than "blue" is counted and coloured
                                        // as red.
                                        if (gold.getTeam(Bukkit.getPlayer(s)).equalsIgnoreCase("blue"))
                                        {
                                            list.append(ChatColor.BLUE);
                                            blue++;
                                        }
                                        else
                                        {
                                            list.append(ChatColor.RED);
                                            red++;
                                        }
                                        list.append(s);
                                        // Each name is followed by a gray ", ", so the finished
                                        // buffer always ends with that separator.
                                        list.append(ChatColor.GRAY + ", ");
                                    }

                                    sender.sendMessage(ChatColor.GOLD + "Players currently in your arena:");
                                    sender.sendMessage(ChatColor.BLUE + "Blue " + blue + ChatColor.GRAY + " : " + ChatColor.RED + "Red " + red);
                                    sender.sendMessage(ChatColor.GRAY + "--------------------------");
                                    // trim() removes the final space and the substring drops the
                                    // last comma. For example, a buffer ending "Bob, " becomes
                                    // "Bob".
                                    sender.sendMessage(ChatColor.GRAY + list.toString().trim().substring(0, list.toString().trim().length() - 1));
                                    return true;
                                }
                                else
                                {
                                    StringBuilder list = new StringBuilder();
                                    for (String s : gold.getTeamList())
                                    {
                                        if (gold.getTeam(Bukkit.getPlayer(s)).equalsIgnoreCase("blue"))
                                        {
                                            list.append(ChatColor.BLUE);
                                            blue++;
                                        }
                                        else
                                        {
                                            list.append(ChatColor.RED);
                                            red++;
                                        }
                                        list.append(s);
                                        list.append(ChatColor.GRAY + ", ");
                                    }

                                    sender.sendMessage(ChatColor.GOLD + "Players currently in the arena:");

                                    // A non-empty team list always leaves at least one name in the
                                    // buffer, so this branch prints the counts and names.
                                    if (list == null || list.equals(""))
                                    {
                                        sender.sendMessage(ChatColor.GRAY + "No players currently in-game");
                                        return true;
                                    }
                                    else
                                    {
                                        sender.sendMessage(ChatColor.BLUE + "Blue: " + blue + ChatColor.GRAY + " | " + ChatColor.RED + "Red: " + red);
                                        sender.sendMessage(ChatColor.GRAY + "--------------------------");
                                        // The separator is trimmed from the end in the same way as
                                        // in the branch above.
                                        sender.sendMessage(ChatColor.GRAY + list.toString().trim().substring(0, list.toString().trim().length() - 1));
                                        return true;
                                    }
                                }
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "Players currently in the arena:");
                                sender.sendMessage(ChatColor.GRAY + "No players currently in-game");
                            }
                        }
                    }
                    else if (args[0].equalsIgnoreCase("help"))
                    {
                        sendHelp((Player) sender);
                    }
                    else if (args[0].equalsIgnoreCase("time"))
                    {
                        // Shows the remaining time by formatting gold.timer with
                        // GeneralUtils.parseTime, but only while a game is in progress.
                        if (gold.InProgress())
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "The arena has " + ChatColor.GOLD + GeneralUtils.parseTime(gold.timer) + ChatColor.GRAY + " remaining.");
                        else
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "The arena is not in progress");
                    }
                    else if (args[0].equalsIgnoreCase("vote"))
                    {
                        // Voting only works before a game starts. The sender must be in the team
                        // list, and the list must have at least the configured minimum-players.
                        if (!gold.InProgress())
                        {
                            if (gold.getTeamList().contains(((Player) sender).getName()))
                            {
                                if (gold.getTeamList().size() >= gold.getConfig().getInt("minimum-players"))
                                {
                                    // The voted list stops one player from voting twice in the
                                    // same round.
                                    if (!voted.contains(sender.getName()))
                                    {
                                        votes++;
                                        voted.add(sender.getName());
                                        sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Your vote has been added");

                                        // The threshold is a strict majority of the players
                                        // currently listed, using integer division. With 5
                                        // players, 5/2 = 2, plus 1 gives 3 votes. With 4 players
                                        // it is also 3, and a lone player needs only 1.
                                        if (votes >= ((gold.getTeamList().size() / 2) + 1))
                                        {
                                            gold.onGameStart();
                                            // The tally is reset right after the start so the next
                                            // round begins from zero.
                                            votes = 0;
                                            voted.clear();
                                        }
                                    }
                                    else
                                    {
                                        sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You have already voted!");
                                    }
                                }
                                else
                                {
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "At least " + gold.getConfig().getInt("minimum-players") + " players are required to play");
                                }
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You must be in the game to vote for it to start");
                            }
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "The game has already started!");
                            // A vote during a running game also wipes any leftover tally from
                            // before the start.
                            votes = 0;
                            voted.clear();
                        }
                    }
                    else if (args[0].equalsIgnoreCase("spectate"))
                    {
                        // Checks only whether the plugin is enabled. It does not check permission
                        // or team membership.
                        if (!gold.Status())
                        {
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "GoldRush has been disabled by an admin, sorry!");
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Taking you to " + ChatColor.GOLD + "GoldRush " + ChatColor.GRAY + "spectator area...");

                            // Reads back the spectator spawn that setspawn spectator saved:
                            // whole-number x, y, z as Integer, and yaw and pitch as doubles
                            // narrowed to float. Because the coordinates were truncated on save, a
                            // spawn set while standing at x = 12.7 teleports players to x = 12.0.
                            Location spawn = new Location(Bukkit.getWorld((String) gold.getFromFile("arena-information.yml", "arena.spectator.spawn.world")),
                                    (Integer) gold.getFromFile("arena-information.yml", "arena.spectator.spawn.x"),
                                    (Integer) gold.getFromFile("arena-information.yml", "arena.spectator.spawn.y"),
                                    (Integer) gold.getFromFile("arena-information.yml", "arena.spectator.spawn.z"),
                                    (float) gold.getFromFileDouble("arena-information.yml", "arena.spectator.spawn.yaw"),
                                    (float) gold.getFromFileDouble("arena-information.yml", "arena.spectator.spawn.pitch"));

                            ((Player) sender).teleport(spawn);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("reload"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // Reloads the plugin's config through the shared instance. Values such
                            // as minimum-players are read fresh on each command, so they pick up
                            // the reloaded values.
                            gold.reloadConfig();
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Config reloaded");
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("class"))
                    {
                        if (sender.hasPermission("gr.user"))
                        {
                            sender.sendMessage(ChatColor.GOLD + "Available classes:");

                            StringBuilder list = new StringBuilder();
                            // Lists every class name with ", " after each one. The trailing comma
                            // is removed the same way as in the player list.
                            for (String s : gold.getClassList())
                            {
                                list.append(s);
                                list.append(", ");
                            }

                            sender.sendMessage(ChatColor.GRAY + list.toString().trim().substring(0, list.toString().trim().length() - 1));
                            return true;
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("join"))
                    {
                        if (sender.hasPermission("gr.user"))
                        {
                            // The order of checks is plugin enabled, then sender not already
                            // listed, then arena fully configured. Only after all three does
                            // joinLobby run.
                            if (!gold.Status())
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "GoldRush has been disabled by an admin, sorry!");
                            }
                            else if (!gold.getTeamList().contains(sender.getName()))
                            {
                                if (gold.checkSetup())
                                {
                                    gold.joinLobby((Player) sender);
                                }
                                else
                                {
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "The arena is not properly configured. Please notify an admin asap.");
                                }
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You're already in an arena!");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("leave"))
                    {
                        // Membership is checked by name in the team list. The sender needs no
                        // permission to leave.
                        if (gold.getTeamList().contains(((Player) sender).getName()))
                        {
                            // checkTeams runs after endPlayer, so it sees the teams as endPlayer
                            // left them.
                            gold.endPlayer((Player) sender);
                            gold.checkTeams();

                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Thanks for playing!");
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You are not in GoldRush currently");
                        }
                    }
                    else if (args[0].equalsIgnoreCase("start"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // A forced start skips voting but still requires a configured arena
                            // and the minimum player count.
                            if (gold.checkSetup())
                            {
                                if (gold.getTeamList().size() >= gold.getConfig().getInt("minimum-players"))
                                {
                                    gold.onGameStart();
                                    // The vote tally is reset here too, so votes cast before the
                                    // forced start don't carry over.
                                    votes = 0;
                                    voted.clear();
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Successfully started the arena");
                                }
                                else
                                {
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "At least " + gold.getConfig().getInt("minimum-players") + " players are required to play");
                                }
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "Arena is not properly configured - unable to start");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("stop"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            if (gold.InProgress())
                            {
                                // Ends the game through the same onGameEnd(true) call that disable
                                // uses.
                                gold.onGameEnd(true);
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Current game ended");
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "The is no game currently in progress");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("disable"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            if (!gold.Status())
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "GoldRush is already disabled");
                            }
                            else
                            {
                                // A running game is ended before the plugin is marked disabled,
                                // then onClose runs. The order is onGameEnd, then Disable, then
                                // onClose.
                                if (gold.InProgress())
                                    gold.onGameEnd(true);
                                gold.Disable();
                                gold.onClose();
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "GoldRush plugin disabled");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("enable"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // Enabling only flips the status through Enable(). Nothing is
                            // restarted here.
                            if (gold.Status())
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "GoldRush is already enabled");
                            }
                            else
                            {
                                gold.Enable();
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "GoldRush plugin enabled");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("setarena"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // Reads the sender's current WorldEdit selection. A null result means
                            // nothing is selected, and nothing is written.
                            Selection sel = we.getSelection((Player) sender);

                            if (sel != null)
                            {
                                // The maximum and minimum corners are stored as separate keys. For
                                // example, corners at 0, 60, 0 and 20, 80, 20 store maxx=20,
                                // maxy=80, maxz=20 and minx=0, miny=60, minz=0.
                                gold.setupFileInt(filename, "arena.arena.points.maxx", (int) we.getMaxPoint(sel).getX());
                                gold.setupFileInt(filename, "arena.arena.points.maxy", (int) we.getMaxPoint(sel).getY());
                                gold.setupFileInt(filename, "arena.arena.points.maxz", (int) we.getMaxPoint(sel).getZ());

                                gold.setupFileInt(filename, "arena.arena.points.minx", (int) we.getMinPoint(sel).getX());
                                gold.setupFileInt(filename, "arena.arena.points.miny", (int) we.getMinPoint(sel).getY());
                                gold.setupFileInt(filename, "arena.arena.points.minz", (int) we.getMinPoint(sel).getZ());

                                // The arena's world is taken from the minimum corner only.
                                gold.setupFile(filename, "arena.arena.points.world", we.getMinPoint(sel).getWorld().getName());
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Arena location set");
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You must have the arena selected with world edit first!");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else
                    {
                        // Any unrecognised single word shows the help list.
                        sendHelp((Player) sender);
                    }
                }
                else if (args.length == 2)
                {
                    // Two-word subcommands: class, join, setsign and setspawn.
                    if (args[0].equalsIgnoreCase("class"))
                    {
                        if (sender.hasPermission("gr.user"))
                        {
                            // "list" is checked before any class lookup, so it can never be chosen
                            // as a class name. It shows every online player who has a class set,
                            // not only the players in the game.
                            if (args[1].equalsIgnoreCase("list"))
                            {
                                sender.sendMessage(ChatColor.GOLD + "Classes chosen by players:");
                                for (Player p : Bukkit.getOnlinePlayers())
                                {
                                    if (gold.getClass(p) != null)
                                        sender.sendMessage(ChatColor.GOLD + p.getName() + ChatColor.GRAY + " - " + gold.getClass(p));
                                }
                                return true;
                            }
                            else
                            {
                                // The argument is lower-cased both for the lookup and for storage,
                                // so typing "Archer" or "archer" gives the same result. Only
                                // lower-case entries in getClassList can ever match.
                                if (gold.getClassList().contains(args[1].toLowerCase()))
                                {
                                    gold.setClass((Player) sender, args[1].toLowerCase());
                                    // The reply echoes args[1] exactly as typed, even though the
                                    // stored class name is lower-case.
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "You have chosen the " + ChatColor.GOLD + args[1] + ChatColor.GRAY + " class.");
                                }
                                else
                                {
                                    sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "Class " + args[1] + " is not recognised.");
                                }
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("join"))
                    {
                        // Unlike the one-word join, this path does not check the enabled status or
                        // existing membership before assigning a team.
                        if (sender.hasPermission("gr.user"))
                        {
                            Player p = (Player) sender;

                            if (args[1].equalsIgnoreCase("red"))
                            {
                                // red and blue are limited by canJoinTeam. "random" goes straight
                                // to assignTeam without that check, and any other word produces no
                                // reply.
                                if (gold.canJoinTeam("red"))
                                {
                                    gold.assignTeam(p, "red");
                                }
                                else
                                {
                                    p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "This team has too many players, try the other team");
                                }
                            }
                            else if (args[1].equalsIgnoreCase("blue"))
                            {
                                if (gold.canJoinTeam("blue"))
                                {
                                    gold.assignTeam(p, "blue");
                                }
                                else
                                {
                                    p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "This team has too many players, try the other team");
                                }
                            }
                            else if (args[1].equalsIgnoreCase("random"))
                            {
                                gold.assignTeam(p, "random");
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("setsign"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // setsign only records the team and the sender's name. The sign is
                            // written later, when onPlayerInteract sees this sender's next click.
                            // An unknown team word shows the help list instead.
                            if (args[1].equalsIgnoreCase("red"))
                            {
                                signteam = "red";
                                // Storing the name makes only this admin's next interaction count.
                                // A setsign from another admin before then replaces both fields.
                                signclicker = sender.getName();
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Please right-click the red team's join sign");
                            }
                            else if (args[1].equalsIgnoreCase("blue"))
                            {
                                signteam = "blue";
                                signclicker = sender.getName();
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Please right-click the blue team's join sign");
                            }
                            else if (args[1].equalsIgnoreCase("random"))
                            {
                                signteam = "random";
                                signclicker = sender.getName();
                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Please right-click the random team's join sign");
                            }
                            else
                            {
                                sendHelp((Player) sender);
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("setspawn"))
                    {
                        if (sender.hasPermission("gr.admin"))
                        {
                            // Each setspawn option saves the sender's position under its own key
                            // prefix. x, y and z are truncated to ints, and the world name, yaw
                            // and pitch are saved as they are.
                            if (args[1].equalsIgnoreCase("red"))
                            {
                                // A clone is taken so the saved values come from a fixed snapshot
                                // of the player's location.
                                Location loc = ((Player) sender).getLocation().clone();

                                gold.setupFileInt(filename, "arena.red.spawn.x", (int) loc.getX());
                                gold.setupFileInt(filename, "arena.red.spawn.y", (int) loc.getY());
                                gold.setupFileInt(filename, "arena.red.spawn.z", (int) loc.getZ());
                                gold.setupFile(filename, "arena.red.spawn.world", loc.getWorld().getName());
                                // Yaw and pitch are saved as floats so the facing direction is
                                // kept along with the position.
                                gold.setupFileFloat(filename, "arena.red.spawn.yaw", loc.getYaw());
                                gold.setupFileFloat(filename, "arena.red.spawn.pitch", loc.getPitch());

                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Red team spawn set");
                            }
                            else if (args[1].equalsIgnoreCase("blue"))
                            {
                                Location loc = ((Player) sender).getLocation().clone();

                                gold.setupFileInt(filename, "arena.blue.spawn.x", (int) loc.getX());
                                gold.setupFileInt(filename, "arena.blue.spawn.y", (int) loc.getY());
                                gold.setupFileInt(filename, "arena.blue.spawn.z", (int) loc.getZ());
                                gold.setupFile(filename, "arena.blue.spawn.world", loc.getWorld().getName());
                                gold.setupFileFloat(filename, "arena.blue.spawn.yaw", loc.getYaw());
                                gold.setupFileFloat(filename, "arena.blue.spawn.pitch", loc.getPitch());

                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Blue team spawn set");
                            }
                            else if (args[1].equalsIgnoreCase("spectator"))
                            {
                                // These spectator keys are the ones the spectate subcommand reads
                                // back to build its teleport target.
                                Location loc = ((Player) sender).getLocation().clone();

                                gold.setupFileInt(filename, "arena.spectator.spawn.x", (int) loc.getX());
                                gold.setupFileInt(filename, "arena.spectator.spawn.y", (int) loc.getY());
                                gold.setupFileInt(filename, "arena.spectator.spawn.z", (int) loc.getZ());
                                gold.setupFile(filename, "arena.spectator.spawn.world", loc.getWorld().getName());
                                gold.setupFileFloat(filename, "arena.spectator.spawn.yaw", loc.getYaw());
                                gold.setupFileFloat(filename, "arena.spectator.spawn.pitch", loc.getPitch());

                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Spectator spawn set");
                            }
                            else if (args[1].equalsIgnoreCase("lobby"))
                            {
                                Location loc = ((Player) sender).getLocation().clone();

                                gold.setupFileInt(filename, "arena.lobby.spawn.x", (int) loc.getX());
                                gold.setupFileInt(filename, "arena.lobby.spawn.y", (int) loc.getY());
                                gold.setupFileInt(filename, "arena.lobby.spawn.z", (int) loc.getZ());
                                gold.setupFile(filename, "arena.lobby.spawn.world", loc.getWorld().getName());
                                gold.setupFileFloat(filename, "arena.lobby.spawn.yaw", loc.getYaw());
                                gold.setupFileFloat(filename, "arena.lobby.spawn.pitch", loc.getPitch());

                                sender.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Lobby spawn set");
                            }
                            else
                            {
                                // An unknown spawn name shows the help list.
                                sendHelp((Player) sender);
                            }
                        }
                        else
                        {
                            GoldRush.noPermission(sender);
                        }
                    }
                    else
                    {
                        // An unknown two-word subcommand shows the help list.
                        sendHelp((Player) sender);
                    }
                }
                else
                {
                    // Three or more arguments always show the help list.
                    sendHelp((Player) sender);
                }
            }
        }
        // Also reached for command names other than goldrush, which then get true without any
        // message.
        return true;
    }
}
