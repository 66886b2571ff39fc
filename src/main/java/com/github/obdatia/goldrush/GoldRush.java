package com.github.obdatia.goldrush;

import com.feildmaster.lib.configuration.EnhancedConfiguration;
import com.feildmaster.lib.configuration.PluginWrapper;
import com.github.obdatia.goldrush.commands.GoldRushCommand;
import com.github.obdatia.goldrush.listeners.AntiCheatListeners;
import com.github.obdatia.goldrush.listeners.DeathRespawnListener;
import com.github.obdatia.goldrush.listeners.PlayerQuitListener;
import com.github.obdatia.goldrush.listeners.PvPListener;
import com.github.obdatia.goldrush.listeners.SignListener;
import com.github.obdatia.goldrush.utils.GeneralUtils;
import com.github.obdatia.goldrush.utils.GetFromHandler;
import com.github.obdatia.goldrush.utils.RandomGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Main plugin class that keeps all game state in memory. teams maps a player name to "red" or
 * "blue", teamlist holds the names in the arena, immune holds the names under spawn protection,
 * chests holds the bonus chest locations, and score holds the ingot count per team.
 */
public class GoldRush extends PluginWrapper {
	
	//Set some global variables
	private static GoldRush plugin;
	public String version = "v0.3.0b";
	private GoldRushCommand cmdclass;
	public HashMap<String, String> teams = new HashMap<String, String>();
	private boolean progress = false;
	private boolean enabled = true;
	private HashMap<String, Integer> score = new HashMap<String, Integer>();
	private HashMap<String, String> classes = new HashMap<String, String>();
	private ArrayList<String> teamlist = new ArrayList<String>();
	private ArrayList<String> immune = new ArrayList<String>();
	private ArrayList<Location> chests = new ArrayList<Location>();
	/**
	 * Incremented at each game start. A timer task keeps the id it started with and stops once
	 * that id no longer matches, so a timer left over from an earlier round cannot end a later
	 * one.
	 */
	int sessionid = 0;
	public int timer = 0;
	int timerid = -1;
	
	/**
	 * The static instance is set first, because loadFiles and checkUpdates reach the data folder
	 * and config through it.
	 */
	public void onEnable(){
		plugin = this;
		//Load the files
		loadFiles();
		if (plugin.getConfig().getBoolean("check-for-updates")){
			//Check for updates
			try {
				checkUpdates();
			} catch (Exception e) {
				Bukkit.getServer().getLogger().severe("Unable to check for updates from updates.example");
				if (plugin.getConfig().getBoolean("debug"))
						e.printStackTrace();
			}
		}
		else Bukkit.getServer().getLogger().info("Skipping update check for GoldRush");
		//Register the command /goldrush
		cmdclass = new GoldRushCommand();
		this.getCommand("goldrush").setExecutor(cmdclass);
		//Register all the event listeners
		this.getServer().getPluginManager().registerEvents(new DeathRespawnListener(), this);
		this.getServer().getPluginManager().registerEvents(new AntiCheatListeners(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);
		this.getServer().getPluginManager().registerEvents(new PvPListener(), this);
		this.getServer().getPluginManager().registerEvents(new SignListener(), this);
		// The same instance is both the command executor and a listener, so any state it holds is
		// shared between the two roles.
		this.getServer().getPluginManager().registerEvents(cmdclass, this);
		//Send an enabled message
		this.getLogger().info("Goldrush Plugin Enabled - Author: Orrin");
	}
	public void onDisable(){
		//Global instance & close the arena (if required)
		plugin = this;
		onClose();
		//Cancel any remaining scheduled tasks
	    getServer().getScheduler().cancelTasks(this);
		//Send a disabled message
		this.getLogger().info("Goldrush Plugin Disabled - Author: Orrin");
	}
	
	/**
	 * Only online players listed in teamlist are sent to the lobby. Entity removal waits for
	 * checkSetup because it reads the arena world and bounds from the setup file.
	 */
	public void onClose(){
		//Send every player in the arena back to the lobby
		for (Player p : Bukkit.getOnlinePlayers()){
			if (teamlist.contains(p.getName())){
				Debug("onDisable: Plugin being disabled, sending all players to correct places & clearing arena");
				p.sendMessage(ChatColor.RED + "The GoldRush plugin is being disabled, you will now be sent to the lobby");
				endPlayer(p);
			}
		}
		if (checkSetup()){
			//Remove all the dropped items and arrows within the arena
			removeEntitiesInArena();
		}
		//If there are bonus chests in existence
		if (!chests.isEmpty()){
			//Loop through them all
			for (Location loc : chests){
				//Set chest store to the chest inventory
				Chest chest = (Chest) loc.getBlock().getState();
				//Clear the chest inventory
				chest.getInventory().clear();
				//Remove the chest
				loc.getBlock().setType(Material.AIR);
			}
		}
	}
	
	/**
	 * The main config gets missing defaults filled in on every start. arena-information.yml and
	 * classes.yml are seeded from the bundled resources only when the file does not exist yet. A
	 * failure to create a file is only printed, and loading continues.
	 */
	public void loadFiles(){
		//Load the default config
		this.getConfig().loadDefaults(this.getResource("config.yml"));
		//If the config doesnt exist or there's missing defaults, save the default config
		if (!this.getConfig().fileExists() || !this.getConfig().checkDefaults())
			this.getConfig().saveDefaults();
		// Loads after any save, so values just written are the ones read.
		this.getConfig().load();
		//Create an instance of the default arena-information.yml
		File arenas = new File(plugin.getDataFolder(), "arena-information.yml");
		//Check if the default arena-information exists
		if (!arenas.exists()){
			//If it doesn't, create it
			try {
				arenas.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//Assign the enhanced configuration
			EnhancedConfiguration arenacfg = new EnhancedConfiguration(arenas, plugin);
			//Load the defaults
			arenacfg.loadDefaults(this.getResource("arena-information.yml"));
			//Check the defaults
			if (!arenacfg.checkDefaults())
				arenacfg.saveDefaults();
			arenacfg.load();
		}
		
		//Create an instance of the default classes.yml
		File classes = new File(plugin.getDataFolder(), "classes.yml");
		//Check if the default classes doesn't exist
		if (!classes.exists()){
			//if it doesn't, create the empty file
			try {
				classes.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//Assign the default classes enhanced configuration
			EnhancedConfiguration classcfg = new EnhancedConfiguration(classes, plugin);
			//Load the defaults
			classcfg.loadDefaults(this.getResource("classes.yml"));
			//Check the defaults
			if (!classcfg.checkDefaults())
				classcfg.saveDefaults();
			classcfg.load();
		}
	}
	
	/**
	 * Schedules a single run off the main thread after 1200 ticks (60 seconds at 20 ticks per
	 * second). Errors are logged inside the task and never thrown to the caller.
	 */
	public void checkUpdates() throws Exception{
		new BukkitRunnable(){
			@Override
			public void run() {
				URL at = null;
				try {
					at = new URL("http://updates.example/GoldRushVersion.txt");
				} catch (MalformedURLException e) {
					Bukkit.getServer().getLogger().severe("Unable to check for updates from updates.example");
					e.printStackTrace();
					this.cancel();
				}
				BufferedReader in = null;

				try {
					in = new BufferedReader(new InputStreamReader(at.openStream()));
				} catch (IOException e1) {
					Bukkit.getServer().getLogger().severe("Unable to check for updates from updates.example");
					e1.printStackTrace();
					this.cancel();
					// Returns here so nothing reads from a stream that was never opened.
					return;
				}

				String inputLine = "";

				try {
					inputLine = in.readLine();
				} catch (IOException e) {
					Bukkit.getServer().getLogger().severe("Unable to check for updates from updates.example");
					e.printStackTrace();
					this.cancel();
				}

				try {
					in.close();
				} catch (IOException e) {
					Bukkit.getServer().getLogger().severe("Unable to check for updates from updates.example");
					e.printStackTrace();
					this.cancel();
				}

				// The first line of the response is compared with version, ignoring case. An empty
				// line is treated as no update.
				if (inputLine.equalsIgnoreCase(version) || inputLine.isEmpty()){
					Bukkit.getServer().getLogger().info("No updates found for GoldRush");
				}else{
					for (Player p : Bukkit.getOnlinePlayers()){
						if (p.hasPermission("gr.admin")){
							p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "There is a new version of GoldRush available.");
							p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Download: " + ChatColor.GOLD + "http://tinyurl.com/goldrushdl");
						}
					}
					Bukkit.getServer().getLogger().info("There is a new version of GoldRush available. (" + inputLine + ")");
					Bukkit.getServer().getLogger().info("Download it now at: http://dev.bukkit.org/server-mods/goldrush");
				}
			}
		}.runTaskLaterAsynchronously(plugin, 20*60);
	}
	
	/**
	 * The config is read on every call, so a reloaded debug setting takes effect at once.
	 */
	public void Debug(String msg){
		if (plugin.getConfig().getBoolean("debug")){
			Bukkit.getServer().getLogger().info("[GoldRush] Debug: " + msg);
		}
	}
	
	/**
	 * "&7" is prepended so the text starts gray, and & codes are then translated. With
	 * broadcastMessages off, only players in teamlist receive it.
	 */
	public void Message(String m, boolean prefix){
		//Check if messages should be broadcast message
		if (!this.getConfig().getBoolean("broadcastMessages")){
			//If it contains a prefix
			if (prefix){
				//Loop through all players
				for (Player p : Bukkit.getOnlinePlayers()){
					//If they are in the player list
					if (teamlist.contains(p.getName())){
						//Send the message with the prefix
						p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.translateAlternateColorCodes('&', "&7" + m));
					}
				}
			}else{
				//Loop through all players
				for (Player p : Bukkit.getOnlinePlayers()){
					//If they are in the player list
					if (teamlist.contains(p.getName())){
						//Send the message without the prefix
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7" + m));
					}
				}			
			}
		}
		else{
			//If the message should contain a prefix
			if (prefix){
				//Broadcast the message with a prefix
				Bukkit.broadcastMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.translateAlternateColorCodes('&', "&7" + m));
			}else{
				//Broadcast the normal message
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&7" + m));
			}
		}
	}
	
	public Boolean Status(){
		//Return the current enabled status
		return enabled;
	}
	
	public void Disable(){
		//Disable the arena
		enabled = false;
	}
	
	public void Enable(){
		//Enable the arena
		enabled = true;
	}
	
	/**
	 * True only from the start task at 200 ticks until onGameEnd.
	 */
	public boolean InProgress(){
		//Return the current game status
		return progress;
	}
	
	/**
	 * Checks run in a fixed order: class chosen, not already listed, arena enabled, empty
	 * inventory, no game running. The first check that fails sends its message and nothing else
	 * happens.
	 */
	public void assignTeam(Player p, String team){
		//If playerclass isnt null
		if (getClass(p) != null){
			//If the teamlist (used to keep track of players currently in the arena) doesnt contain the player
			if (!getTeamList().contains(p)){
				//If the arena is enabled
				if (this.Status()){
					//And the players inventory is empty
					if (InvEmpty(p)){
						//And a game isnt currenlty in progress
						if (!this.InProgress()){
							//If the team given is a random choice
							if (team.equalsIgnoreCase("random")){
								//Generate a random team id
								int random = ( 1 + (int)(Math.random() * 2) );
								//Assign a string based on the number
								String t;
								if (random == 1){t="red";} else {t="blue";}
								//If that team is not full
								if (canJoinTeam(t)){
									//Assign them the team
									this.assignTeam(p, t);
								}
								else{
									//Assign them to the opposition team
									if (t.equalsIgnoreCase("red")){t="blue";} else {t="red";}
									this.assignTeam(p, t);
								}
							}
							//If their team isnt full
							else if (this.getTeamList().size() < this.getConfig().getInt("maximum-players")){
								//Set the spawn coords
								String filename = "arena-information.yml";
								// The cast to int unboxes the stored Object, so spawn x, y and z
								// must be stored as integers and the world as a string. Yaw and
								// pitch are read as doubles and narrowed to float.
								Location spawn = new Location(Bukkit.getWorld((String) getFromFile(filename, "arena." + team + ".spawn.world")), (int) getFromFile(filename, "arena." + team + ".spawn.x"), (int) getFromFile(filename, "arena." + team + ".spawn.y"), (int) getFromFile(filename, "arena." + team + ".spawn.z"), (float) getFromFileDouble(filename, "arena." + team + ".spawn.yaw"), (float) getFromFileDouble(filename, "arena." + team + ".spawn.pitch"));
								//Teleport the player to the location
								p.teleport(spawn);
								//Add the player to an array that holds players currently in the game
								getTeamList().add(p.getName());
								//Set their team
								setTeam(p, team);
								//Give them their class equipment
								equipClass(p);
								//Set their health & hunger to max
								p.setHealth(p.getMaxHealth());
								p.setFoodLevel(20);
								//Set their gamemode to survival
								p.setGameMode(GameMode.SURVIVAL);
								//Clear their potion effects
								ClearPotions(p);
								//Send them a message
								p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "Joining " + team + " team...");
								p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Use " + ChatColor.GOLD + "/gr vote " + ChatColor.GRAY + "to vote for the game to start!");
								//If the player has reached the maximum capacity
								if (this.getTeamList().size() >= this.getConfig().getInt("maximum-players")){
									//Call the gamestart method
									onGameStart();
								}
							}
							//If the teamlist is greater than or equal to max capacity
							else{
								//Inform the player the arena is full
								p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "The arena has reached its maximum number of players, sorry!");
							}
						}
						//If the game is already in progress
						else{
							//Inform the player the game is in progress
							p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You cannot join as the game has already started, sorry!");
						}
					}
					//If the players inventory is not empty
					else{
						//Inform the player their inventory isnt empty
						p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You need to have an empty inventory before you can join");
					}
				}
				//If the arena isnt enabled
				else{
					//Inform the play the arena is disabled
					p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "GoldRush has been disabled by an admin, sorry!");
				}
			}
			//If the teamlist does contain the player
			else{
				//Tell the player the plugin has broken
				p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You've broken my plugin. You're in the TeamList but you're in the lobby! Error logged!");
				//Send an error
				Bukkit.getServer().getLogger().severe("Player is in TeamList, but in lobby. Notify Orrin of this error immediately");
			}
		}
		//If the playerclass is null
		else{
			//Inform the player they must pick a class
			p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "You must choose a class first. Do so with /goldrush class <option>");
		}
	}
	
	/**
	 * Announces at once, again after 100 ticks (5 seconds), and starts after 200 ticks (10
	 * seconds). enabled is read only when this method is called.
	 */
	public void onGameStart() {
		//If the game isnt enabled
		if (!enabled) {
			//Log the fact
			this.Debug("onGameStart: Arena is not enabled, cancelling");
			//Cancel the user function
			return;
		}
		//Send the standard game start message
		this.Message("A game is about to start in &610 seconds!",true);
		//Send a message 5 seconds later
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				Message("A game is about to start in &65 seconds!",true);
			}
		}, 100L);
		//Start the game 10 seconds later
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				Debug("onGameStart: Beginning startup, progress == true");
				//Set the progress status to in game.
				progress = true;
				//Loop through all players in the teamlist.
				for (String s : teamlist){
					//Assign a player object with the current arrays value
					Player p = Bukkit.getPlayer(s);
					String filename = "arena-information.yml";
					// Any spawn protection still held is dropped when the round begins.
					if (immune.contains(s)){immune.remove(s);}
					//If the player is on the blue team
					if (teams.get(p.getName()).equalsIgnoreCase("blue")){
						Debug("onGameStart: Player " + p.getName() + " is on blue, sending to blue spawn");
						//Set the blue spawn coordinates
						Location spawn = new Location(Bukkit.getWorld((String) getFromFile(filename, "arena.blue.spawn.world")), (int) getFromFile(filename, "arena.blue.spawn.x"), (int) getFromFile(filename, "arena.blue.spawn.y"), (int) getFromFile(filename, "arena.blue.spawn.z"), (float) getFromFileDouble(filename, "arena.blue.spawn.yaw"), (float) getFromFileDouble(filename, "arena.blue.spawn.pitch"));
						//Set their health and hunger to full
						p.setHealth(p.getMaxHealth());
						p.setFoodLevel(20);
						//Teleport the player to the spawn point
						p.teleport(spawn);
					}
					//If the player is on the red team
					else if (teams.get(p.getName()).equalsIgnoreCase("red")){
						Debug("onGameStart: Player " + p.getName() + " is on red, sending to red spawn");
						//Set the red spawn point coordinates
						Location spawn = new Location(Bukkit.getWorld((String) getFromFile(filename, "arena.red.spawn.world")), (int) getFromFile(filename, "arena.red.spawn.x"), (int) getFromFile(filename, "arena.red.spawn.y"), (int) getFromFile(filename, "arena.red.spawn.z"), (float) getFromFileDouble(filename, "arena.red.spawn.yaw"), (float) getFromFileDouble(filename, "arena.red.spawn.pitch"));
						//Set their health and hunger to full
						p.setHealth(p.getMaxHealth());
						p.setFoodLevel(20);
						//Teleport the player to the spawn point
						p.teleport(spawn);
					}
					//Send the player a message informing them "Good luck"
					p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Good luck!");
				}
				//Start the gold drop task
				startGoldDrops();
				//Increase the session id
				sessionid++;
				//Start keeping track of the time
				timeTracker(sessionid);
			}
		}, 200L);
	}
	
	/**
	 * Round length in seconds is round-time minutes times 60, e.g. 5 gives 300. A round-time below
	 * 1 falls back to 60 seconds. The task first runs after 20 ticks and then every 20 ticks (one
	 * second at 20 ticks per second).
	 */
	private void timeTracker(final int id) {
		Debug("timeTracker: Method called");
		//Assign the timer to the round-time
		timer = plugin.getConfig().getInt("round-time") * 60;
		//If the round time is less than 1 make the timer at least 60
		if (plugin.getConfig().getInt("round-time") < 1){timer = 60;}
		//Run the scheduler every second
		new BukkitRunnable(){
			@Override
			public void run() {
				//Set the timer id
				timerid = getTaskId();
				//Decrease the timer count
				timer--;
				//Call the announce method
				Announce(timer,id);
				//Log the progess
				Debug("timeTracker: Sending to announce: timerid: " + timerid + ", timer: " + timer);
			}
		}.runTaskTimer(plugin, 20, 20);
	}
	
	/**
	 * Thresholds use integer division and fire only on an exact match. For orig 300 they are 225,
	 * 150 and 75. For the 60 second fallback they are 45, 30 and 15, but BonusChest only places
	 * chests when round-time exceeds 4.
	 */
	private void Announce(int timer, int id) {
		//Get the original time
		int orig = plugin.getConfig().getInt("round-time") * 60;
		//If the game is in progress & the id are the same
		if (progress && sessionid == id) {
			//If the round-time less than 1, make the original time 60
			if (plugin.getConfig().getInt("round-time") < 1){orig = 60;}
			//If the timer is 75% time left
			if (timer == (orig * 3) / 4){
				Debug("Announce: Arena is in progress, calling quarter-time announcement");
				//Send an announcement
				Message("Arena has &6" + GeneralUtils.parseTime(timer) + ChatColor.GRAY + " remaining.",true);
				//Call the bonus chest method
				BonusChest();
			}
			//If the timer is 50% time left
			if (timer == orig / 2){
				Debug("Announce: Arena is in progress, calling half-time announcement");
				//Send an announcement
				Message("Arena has &6" + GeneralUtils.parseTime(timer) + ChatColor.GRAY + " remaining.",true);
				//Call the bonus chest method
				BonusChest();
			}
			//If the timer is 25% time left
			if (timer == orig / 4){
				Debug("Announce: Arena is in progress, calling 3-quarter-time announcement");
				//Send an announcement
				Message("Arena has &6" + GeneralUtils.parseTime(timer) + ChatColor.GRAY + " remaining.",true);
				//Call the bonus chest method
				BonusChest();
			}
			//If the timer is less than or equal to 0
			if (timer <= 0) {
				Debug("Announce: Arena is in progress & timer == original, ending timeTracker task & calling onGameEnd");
				//Call the gameend (unforced)
				onGameEnd(false);
				//End this task
				getServer().getScheduler().cancelTask(timerid);
				//Reset the timer so we don't recieve a negative value
				timer = 0;
			}
		}
		//If the game isnt in progress, or the id are not the same
		else {
			Debug("Announce: Arena is not in progress, ending timeTracker task");
			//Cancel this task
			getServer().getScheduler().cancelTask(timerid);
		}
	}
	
	private void startGoldDrops() {
		Debug("startGoldDrops: Method called");
		//Set the delay to the defined gold spawn time from config
		long delay = plugin.getConfig().getLong("gold-spawn-time") * 20;
		//Run the scheduler every x seconds specified by the config
		new BukkitRunnable(){
			@Override
			public void run() {
				//As long as the arena is still in progress
				if (progress){
					Debug("startGoldDrops: Arena is in progress, begining drops");
					//Get the maxium & minimum coordinates that the blocks can be dropped at
					int minx = ((int) getFromFile("arena-information.yml","arena.arena.points.minx"));
					int maxx = ((int) getFromFile("arena-information.yml","arena.arena.points.maxx"));
					int minz = ((int) getFromFile("arena-information.yml","arena.arena.points.minz"));
					int maxz = ((int) getFromFile("arena-information.yml","arena.arena.points.maxz"));
					//Generate a random X and Z within these boundaries
					int randx =  (minx + (int)(Math.random() * (((maxx - minx) + 1))));
					int randz =  (minz + (int)(Math.random() * (((maxz - minz) + 1))));
					//Assign the location with a Y of 5
					Location rand = new Location(Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")), randx,5,randz);
					//If the highest block at the coordinates == glass
					if (Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getType() == Material.GLASS){
						Debug("startGoldDrops: Highest block is glass, checking if block below is air...");
						//And if the block under it is air
						if (Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getLocation().add(0,-1,0).getBlock().getType() == Material.AIR){
							Debug("startGoldDrops: Block below is air, dropping gold here");
							//Drop gold beneath this
							Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).dropItem(Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getLocation().add(0, -1, 0), new ItemStack(Material.GOLD_INGOT));
						}
						else {
							Debug("startGoldDrops: Block below is not air - must be part of floor, dropping gold above");
							//If it's not, it's on the floor so we should drop it in the air above instead
							Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).dropItem(Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getLocation().add(0, 1, 0), new ItemStack(Material.GOLD_INGOT));
						}
					}
					else{
						Debug("startGoldDrops: Highest block is not glass, it is " + Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getType().toString() + ", dropping 1 above");
						//If it's not, drop it just above what is there
						Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).dropItem(Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getHighestBlockAt(rand).getLocation().add(0, 1, 0), new ItemStack(Material.GOLD_INGOT));
					}
				}
				else{
					Debug("startGoldDrops: Arena is not in progress, cancelling");
					//If the game isnt in progress cancel this task
					this.cancel();
				}
			}
		}.runTaskTimer(plugin, delay, delay);
	}
	
	public void onGameEnd(boolean forced) {
		// Scores are reset and then recounted from the gold ingots held by each player in
		// teamlist, e.g. stacks of 64 and 3 count as 67. A forced end still counts, but gives no
		// rewards and no result message.
		Debug("onGameEnd: Current game has ended, (was forced == " + forced);
		//Assign a local instance of the GoldRush
		plugin = this;
		//Set progress to false (not in progress anymore)
		progress = false;
		//Cancel all other tasks (rewardchest, announce, etc)
	    getServer().getScheduler().cancelTasks(this);
	    //Reset teh scores
	    score.put("blue", 0);
	    score.put("red", 0);
	    //Loop through the current players
	    for (String s : teamlist){
	    	//Assign an object to them
	    	Player p = Bukkit.getPlayer(s);
	    	Debug("onGameEnd: " + p.getName() + " is in the teamlist, checking inventory for gold");
	    	//Get current inventory contents
	    	ItemStack[] inv = p.getInventory().getContents();
	    	//For each item in their inventory
	    	for (ItemStack item : inv){
	    		//If the item is not null & it's gold ingots
	    		if (item != null && item.getType() == Material.GOLD_INGOT){
	    			//If they are in the blue team
	    			if (getTeam(p).equalsIgnoreCase("blue")){
	    				//Get their current score, and add the amount they have of this stack to it
	    				score.put("blue", (score.get("blue") + item.getAmount()));
	    			}
	    			//If they are in the red team
	    			else if (getTeam(p).equalsIgnoreCase("red")){
	    				//Get their current score, and add the amount they have of this stack to it
	    				score.put("red", (score.get("red") + item.getAmount()));
	    			}
	    		}
	    	}
	    	Debug("onGameEnd: Checked gold totals for " + p.getName());
	    }
	    //If rewards are enabled & the game wasn't forced to end
	    if (plugin.getConfig().getBoolean("rewards.enabled") && !forced){
	    	Debug("onGameEnd: Rewards enabled & arena not forced to end, rewarding players...");
	    	//Loop through the players
	    	for (String s : teamlist){
	    		//Assign a player object
	    		Player p = Bukkit.getPlayer(s);
	    		//If the player is in the blue team & their score is larger than the opposition
	    		if (teams.get(p.getName()).equalsIgnoreCase("blue") && score.get("blue") > score.get("red")){
	    			//Give them a reward
	    			Reward(p, "blue");
	    		}
	    		//If the player is in the red team & their score is larger than the opposition
	    		else if (teams.get(p.getName()).equalsIgnoreCase("red") && score.get("blue") < score.get("red")){
	    			//Give them a reward
	    			Reward(p, "red");
	    		}
	    	}
	    }
	    Debug("onGameEnd: Removing entities from arena");
	    //Remove all the items dropped in the arena from the ground incase any didn't get picked up
		removeEntitiesInArena();
		//If the game wasn't forced to end
		if (forced == false){
			Debug("onGameEnd: Game not forced to end, calculating scores...");
			//Calculate the scores & send a message
			if (score.get("blue") > score.get("red")){Message("Round ended. The winner is: &6Blue team&7, with &6"  + score.get("blue") + " &7ingots, vs Red team's &6" + score.get("red") + " &7ingots.",true);}
			else if (score.get("blue") < score.get("red")){Message("Round ended. The winner is: &6Red team&7, with &6"  + score.get("red") + " &7ingots, vs Blue team's &6" + score.get("blue") + " &7ingots.",true);}
			else if (score.get("blue").intValue() == score.get("red").intValue()){Message("Round ended. The winner is: &6Both teams&7, as it's a tie with &6"  + score.get("red") + " &7ingots.",true);}
		}
		//If the game was forced to end
		else{
			Debug("onGameEnd: Game forced to end, skipping scores");
			//Send a message with different content
			Message("Round prematurely ended - Rewards will not be given",true);
		}
		//Loop through all players
		for (Player p : Bukkit.getOnlinePlayers()){
			//If the player is still in the teamlist
			if (teamlist.contains(p.getName())){
				//Then we can finally remove them
				Debug("onGameEnd: Player " + p.getName() + " is in the teamlist, all checks performed - removing player");
				//Send the player to the lobby & clear all relavent variables
				endPlayer(p);
			}
		}
	}
	
	public void Reward(Player p, String team) {
		//If the reward-option is percentage
		if (plugin.getConfig().getBoolean("rewards.prize-is-percentage")){
			Debug("Reward: Rewarding player " + p.getName() + " on team " + team + " with percentage");
			//If the percentage reward is greater than 0
			if (plugin.getConfig().getDouble("rewards.percentage-collection") > 0){
				//Get the percentage of the team's gold to award
				double percentage = plugin.getConfig().getDouble("rewards.percentage-collection");
				//Multiply the team score by the percentage, divide it by 100 and round the number
				final int percent = (int) Math.round((score.get(team) * percentage) / 100);
				//If the percent reward is more than 1
				if (percent > 1){
					//Run a task later to give a reward
					new BukkitRunnable(){
						@Override
						public void run() {
							//Assign the prize ItemStack to originate from gold ingots
							ItemStack prize = new ItemStack(Material.GOLD_INGOT);
							//Set the amount of the prize stack
							prize.setAmount(percent);
							//Give them the percent gold ingot
							p.getInventory().addItem(new ItemStack(prize));
							//Send the player a message informing them of the reward
							p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "As a reward for winning, you have received " + ChatColor.GOLD + percent + " gold ingots!");					
						}
					}.runTaskLater(plugin, 5);
				}
			}
		}
		//If the reward option is an item
		if (plugin.getConfig().getBoolean("rewards.prize-is-items")){
			Debug("Reward: Rewarding player " + p.getName() + " on team " + team + " with items");
			//Decide what items to give
			@SuppressWarnings("unchecked")
			final ArrayList<String> rawoptions = (ArrayList<String>) getFromFile("config.yml", "rewards.item-prizes-per-player");
			//Run a task to give them the reward later
			new BukkitRunnable(){
				@SuppressWarnings("unused")
				@Override
				public void run() {
					//For each item in the raw ooptions
					for (String s : rawoptions){
						//Parse the list
						String[] z = s.split(" ");
						//Set the default ID
						int id = 1;
						//Attempt to get the real ID
						try {id = Integer.parseInt(z[0]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your item-prizes-per-player is incorrectly defined!"); Bukkit.getServer().getLogger().severe("All item rewards have been skipped."); break;}
						//Assign this as the item stack
						ItemStack i = new ItemStack(id);
						//Set the default quantity
						int amount = 1;
						//If no quantity was defined (only contains one part - the item id)
						if (z.length == 1){
							//Set the quantity to 1
							i.setAmount(1);
						}
						//If a quantity was specified
						else if (z.length == 2){
							//If the quantity isnt null & empty
							if (z[1] != null && !z[1].isEmpty()){
								//Attempt to read the quantity
								try {amount = Integer.parseInt(z[1]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your item-prizes-per-player is incorrectly defined!"); Bukkit.getServer().getLogger().severe("All item rewards have been skipped."); break;}
								//Set it as the amount of the item stack
								i.setAmount(amount);
							}
							else{
								//If it is null, set the quantity to 1
								i.setAmount(1);
							}
						}
						//If i isn't null
						if (i != null){
							//Give the player the stack
							p.getInventory().addItem(i);
						}
					}
					//Update their inventory
					p.updateInventory();
					//Send them a message
					p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "As a reward for winning, you have received" + ChatColor.GOLD + " items!");					
				}
			}.runTaskLater(plugin, 5);
		}
	}
	
	/**
	 * Runs only when round-time exceeds 4 minutes. When the chosen location is not air it calls
	 * itself again, which also asks getRandomLoot again. A placed chest holds a potion, a weapon
	 * and a second potion and is removed after 1200 ticks (60 seconds).
	 */
	public void BonusChest() {
		//Create a new instance of the random generator class
		//This class will return bonus chest location, decide if one should spawn, etc
		RandomGenerator rand = new RandomGenerator();
		//If the round time is greater than 4
		if (plugin.getConfig().getInt("round-time") > 4){
			//ASk the random generator if it should generate a bonus chest
			if (rand.getRandomLoot()){
				//Get the location
				final Location loc = rand.getChestLocation();
				//If the location is air
				if (loc.getBlock().getType() == Material.AIR){
					//Add the location to the array
					chests.add(loc);
					//Set the location to be a chest
					loc.getBlock().setType(Material.CHEST);
					//If the chest was placed
					if (loc.getBlock().getType() == Material.CHEST){
						//Set the chest object
						final Chest chest = (Chest) loc.getBlock().getState();
						//Add a random potion to the chest
						chest.getInventory().addItem(rand.getPotion());
						//Add a random weapon to the chest
						chest.getInventory().addItem(rand.getWeapon());
						//Add a second random potion to the chest
						chest.getInventory().addItem(rand.getPotion());
						//Send them a message informing them a bonus chest has appeared
						Message("A random loot chest has appeared somewhere in the arena!",true);
						new BukkitRunnable(){
							@Override
							public void run() {
								//Clear the chest inventory
								chest.getInventory().clear();
								//Set the location to air - remove the chest
								loc.getBlock().setType(Material.AIR);
								//Remove the chest from the array
								chests.remove(loc);
								//Send the following message to all players
								Message("A random loot chest has disappeared!",true);
							}
						}.runTaskLater(plugin, 20*60);
					} else{
						//If it didn't work
						Debug("BonusChest: Something went wrong... Please report this error code! [741]");
					}
				}
				else{
					//If the bonus chest cannot be placed at the location
					Debug("BonusChest: Location of bonus chest != air, retrying");
					//Attempt to place one again
					BonusChest();
				}
			}
		}
		else{
			//If the round time is 4 or less, skip the creation of a bonus chest
			Debug("BonusChest: Round-time is less than 4 minutes, bonus chests will be skipped");
		}
	}
	
	/**
	 * Clears team, arena and immunity entries, then inventory and armour, then teleports to the
	 * lobby. The chosen class in the classes map is kept, so it carries over to the next game.
	 */
	public void endPlayer(Player p) {
		Debug("endPlayer: Ending player " + p.getName());
		//If they are in the teams hashmap, remove them from it
		if (teams.containsKey(p.getName())){
			teams.remove(p.getName());
		}
		//If they are in the teamlist, remove them from the array
		if (teamlist.contains(p.getName())){
			teamlist.remove(p.getName());
		}
		//If they are in the immunised array, remove them from it
		if (immune.contains(p.getName())){
			immune.remove(p.getName());
		}
		//Clear their immediate inventory
		p.getInventory().clear();
		//Clear their armour
		p.getInventory().setArmorContents(null);
		//Send them to the lobby
		lobby(p);
	}
	
	/**
	 * Returns the live list; callers add to and remove from it directly.
	 */
	public ArrayList<String> getTeamList(){
		//Return the teamlist array
		return teamlist;
	}
	
	public String getTeam(Player p){
		//If the hashmap contains the player
		if (teams.containsKey(p.getName())){
			//Return their team
			return teams.get(p.getName());
		}
		//Else return null
		return null;
	}
	
	/**
	 * Never overwrites an existing team; endPlayer must remove the entry before the player can be
	 * given a new team.
	 */
	public void setTeam(Player p, String team) {
		//If the hashmap doesnt contain the player
		if (!teams.containsKey(p.getName())){
			//Assign the player & team to the hashmap
			teams.put(p.getName(), team);
		}
	}
	
	/**
	 * Does nothing unless a game is running. Any team value other than "blue" counts as red. If
	 * either side has nobody in teamlist, the game ends as forced.
	 */
	public void checkTeams(){
		//Set variables
		boolean red = false;
		boolean blue = false;
		//If a game is in progress
		if (progress){
			//Loop through all players in the teamlist
			for (String p : teamlist){
			    //If the player is in the blue team
				if (teams.get(p).equalsIgnoreCase("blue")){
				    //Set the blue to true
					blue = true;
			    //Otherwise they count as red
				} else{red = true;}
			}
		}
		//If either team has 0 players
		if (!red || !blue){
			//If a game is in progress
			if (progress){
				//Call an ending of the current game
				onGameEnd(true);
			}
		}
	}
	
	/**
	 * Counts online players who have an entry in teams, not only those in teamlist. Joining is
	 * allowed when the counts are equal or the requested team is the smaller one, e.g. blue 3 and
	 * red 2 refuses blue and allows red.
	 */
	public boolean canJoinTeam(String team){
		//Set the current count
		int blue = 0;
		int red = 0;
		//Set the default allow
		boolean allow = true;
		//Loop through all players
		for (Player p : Bukkit.getOnlinePlayers()){
			//If they have a team
			if (teams.containsKey(p.getName())){
				//If they are in blue
				if (teams.get(p.getName()).equalsIgnoreCase("blue")){
					//Increase the current blue count
					blue ++;
				}
				else{
					//Increase the current red count
					red ++;
				}
			}
		}
		//If blue & red are the same (no contest)
		if (blue == red){
			//they can join irregardless
			allow = true;
		}
		//If there are too many blue players
		else if (blue >= red +1){
			//If they want to join blue
			if (team.equalsIgnoreCase("blue")){
				//Don't let them
				allow = false;
			}
			//If they want to join red
			else{
				//Let them regardless
				allow = true;
			}
		}
		//If there are too many red players
		else if (red >= blue +1){
			//If they want to join red
			if (team.equalsIgnoreCase("red")){
				//Don't let them
				allow = false;
			}
			//If they want to join blue
			else{
				//Let them regardless
				allow = true;
			}
		}
		//If it's not a special case above, allow them to join
		else{
			allow = true;
		}
		return allow;
	}
	
	/**
	 * Returns the top-level keys under "equipment" in classes.yml, reloaded from disk on each
	 * call, or null when there are none.
	 */
	public Set<String> getClassList(){
		//Assign a local variable with an enhanced configuration
		@SuppressWarnings("deprecation")
		EnhancedConfiguration config = new EnhancedConfiguration(new File(plugin.getDataFolder(), "classes.yml"), plugin);
		//Assign a local variable with the raw config section
		ConfigurationSection sel = config.getConfigurationSection("equipment");
		//Assign a local variable as a set with the top-level class names
		Set<String> options = sel.getKeys(false);
		//If the set is an instance of Set, does not equal null & is not empty
		if (options instanceof Set && options != null && !options.isEmpty()){
			//Return the class-names array
			return options;
		}
		//If it doesn't work for any of these reasons, return null
		return null;
	}
	
	public String getClass(Player p) {
		//If the classes hashmap contains the player AND their class does not equal null
		if (classes.containsKey(p.getName()) && classes.get(p.getName()) != null){
			//Return the class in a string
			return classes.get(p.getName());
		}
		//If it doesn't equal one of the two above, the class must be null
		return null;
	}

	/**
	 * A choice that is not in the class list is ignored without a message.
	 */
	public void setClass(Player p, String choice){
		//If the classes list contains the argument string
		if (getClassList().contains(choice)){
			//Store the player's class
			classes.put(p.getName(), choice);
		}
	}
	
	/**
	 * Each entry reads "id[;damage] [amount] [name;level ...]". Unparsable parts are logged and
	 * keep their defaults: id 1, damage 0, amount 1, level 1. The player must already have a team
	 * in the teams map.
	 */
	public void equipClass(Player p) {
		Debug("equipClass: Equiping player " + p.getName());
		//Assign the filename to a local variable
		String filename = "classes.yml";
		//Get all the items the person should have from the config
		@SuppressWarnings("unchecked")
		final ArrayList<String> rawoptions = (ArrayList<String>) getFromFile(filename, "equipment." + getClass(p));
		//For each item in the raw ooptions
		for (Object o : rawoptions){
			//Convert it to a string
			String s = String.valueOf(o);
			//Parse the list
			String[] z = s.split(" ");
			//Set the default ID
			int id = 1;
			//Set the default data value
			short dmg = 0;
			//If the ID contains a durability value
			if (z[0].contains(";")){
				//Parse the id + dmg value from a semi-colon
				String[] x = z[0].split(";");
				//Get the defined ID and damage value
				try {id = Integer.parseInt(x[0]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your classes.yml is incorrectly defined!");}
				try {dmg = Short.parseShort(x[1]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your classes.yml is incorrectly defined!");}
			}
			//If it's just the ID and not a damage value
			else{
				id = Integer.parseInt(z[0]);
			}
			//Assign this as the item stack
			ItemStack i = new ItemStack(id);
			//If the dmg value is greater than 1
			if (dmg > 1){
				//Set the durability
				i.setDurability(dmg);
			}
			//Set the default quantity
			int amount = 1;
			//If no quantity was defined (only contains the item id
			if (z.length == 1){
				//Set the quantity to 1
				i.setAmount(1);
			}
			//If a quantity was specified (and is not null)
			else if (z.length > 1 && (z[1] != null && !z[1].isEmpty())){
				//Attempt to read the quantity
				try {amount = Integer.parseInt(z[1]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your classes.yml is incorrectly defined!");}
				//Set it as the amount of the item stack
				i.setAmount(amount);
			}
			// Every token from the third onward is an enchantment written as name;level.
			if (z.length > 2){
				for (int a = 2; a < z.length; a++){
					//Set default values
					String enchantment = "";
					int level = 1;
					//Get the enchantment and level (semi-colon separated)
					if (z[a] != null && !z[a].isEmpty()){
						String[] y = z[a].split(";");
						enchantment = y[0];
						level = 1;
						try {level = Integer.parseInt(y[1]);} catch (NumberFormatException nfe){Bukkit.getServer().getLogger().severe("Your classes.yml is incorrectly defined!");}
					}
					i.addEnchantment(GetFromHandler.getEnchantmentByCommonName(enchantment), level);
				}
			}
			//If the item is null
			if (i == null){
				//Log the error and stop equipping
				Bukkit.getServer().getLogger().severe("You have an incorrect item ID definied in classes.yml!");
				break;
			}
			//Helmets from the class are skipped, the team helmet is set below
			else if (i.getType() == Material.LEATHER_HELMET || i.getType() == Material.IRON_HELMET || i.getType() == Material.GOLD_HELMET || i.getType() == Material.DIAMOND_HELMET || i.getType() == Material.CHAINMAIL_HELMET)
				{}
			//If the item is a chestplate
			else if (i.getType() == Material.LEATHER_CHESTPLATE || i.getType() == Material.IRON_CHESTPLATE || i.getType() == Material.GOLD_CHESTPLATE || i.getType() == Material.DIAMOND_CHESTPLATE || i.getType() == Material.CHAINMAIL_CHESTPLATE)
				{p.getInventory().setChestplate(i);}
			//If the item is leggings
			else if (i.getType() == Material.LEATHER_LEGGINGS || i.getType() == Material.IRON_LEGGINGS || i.getType() == Material.GOLD_LEGGINGS || i.getType() == Material.DIAMOND_LEGGINGS || i.getType() == Material.CHAINMAIL_LEGGINGS)
				{p.getInventory().setLeggings(i);}
			//If the item is boots
			else if (i.getType() == Material.LEATHER_BOOTS || i.getType() == Material.IRON_BOOTS || i.getType() == Material.GOLD_BOOTS || i.getType() == Material.DIAMOND_BOOTS || i.getType() == Material.CHAINMAIL_BOOTS)
				{p.getInventory().setBoots(i);}
			//If it's anything else & a proper TYPE
			else{
				//Add this item to their inventory
				p.getInventory().addItem(new ItemStack(i));			
			}
		}
		//Based on the assigned team
		if (teams.get(p.getName()).equalsIgnoreCase("blue")){
			//If the hat selection option if enabled
			if (plugin.getConfig().getBoolean("wool-hats")){
				//Create a selected hat
				ItemStack helm = new ItemStack(Material.WOOL);
				//Set the helmet colour to blue (default)
				helm.setDurability((short) 11);
				//Set their helmet to the wool item above
				p.getInventory().setHelmet(new ItemStack(helm));
			}
			//If it's not enabled
			else{
				//Set their helm to the default helm (chain mail)
				p.getInventory().setHelmet(new ItemStack(Material.CHAINMAIL_HELMET));
			}
		}
		//Based on the assigned team
		else if (teams.get(p.getName()).equalsIgnoreCase("red")){
			//If the config contains the hat wool option
			if (getConfig().contains("wool-hats")){
				//If the hat selection option is enabled
				if (plugin.getConfig().getBoolean("wool-hats")){
					//Create a selected hat
					ItemStack helm = new ItemStack(Material.WOOL);
					//Set the helmet colour to red (default)
					helm.setDurability((short) 14);
					//Set their helmet to the wool item above
					p.getInventory().setHelmet(new ItemStack(helm));
				}
				//If it's not enabled
				else{
					//Set their helm to the default helm (gold)
					p.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET));
				}
			}
			//If the option is missing
			else{
				//Set their helm to the default helm (gold)
				p.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET));
			}
		}
		//Update their inventory with the selected class equipment
		p.updateInventory();
	}
	
	public ArrayList<?> getImmunised(){
		//Return the immune arraylist
		return immune;
	}
	
	/**
	 * The duration is in seconds and is converted to ticks, e.g. 5 gives 100. The message reads
	 * the value through getFromFile and casts it to Integer, so it must be stored as an integer.
	 */
	public void Immunise(Player p){
		//If the spawn protection duration is assigned
		if (plugin.getConfig().getInt("spawn-protection-duration") > 0){
			Debug("Immunise: Protecting player " + p.getName());
			//Add the player to the immune arraylist
			immune.add(p.getName());
			//Send them a message informing them they have (x) seconds of protection
			p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GREEN + "You have " + ((Integer) getFromFile("config.yml", "spawn-protection-duration")).intValue() + " seconds of protection!");
			//Run a task later to remove them from the arraylist
			plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
				@Override
				public void run() {
					//Remove the player from the immune list
					immune.remove(p.getName());
					//Send a message informing them their protection expired
					p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.RED + "Your spawn protection has expired!");
				}
			}, plugin.getConfig().getLong("spawn-protection-duration") * 20);
		}
	}
	
	/**
	 * Changes nothing. Returns true only when every slot from getContents is null.
	 */
	public Boolean InvEmpty(Player p) {
		Debug("InvEmpty: Emptying inventory of player " + p.getName());
		//Retrieve the players inventory
		ItemStack[] inv = p.getInventory().getContents();
		//Set the default allow
		Boolean allow = true;
		//Loop through the inventory
		for (ItemStack i : inv){
			//If the item is not null
			if (i != null){
				//Set their ability to allow to false
				allow=false;
			}
		}
		//Return the result
		return allow;
	}
	
	public void joinLobby(Player p){
		Debug("joinLobby: Attempting to lobby player " + p.getName());
		//Lobby the player
		lobby(p);
		//Set their gamemode to survival
		p.setGameMode(GameMode.SURVIVAL);
		//Inform the player
		p.sendMessage(ChatColor.GOLD + "[GoldRush] " + ChatColor.GRAY + "Sending you to the GoldRush lobby...");
	}
	
	public void lobby(Player p){
		Debug("lobby: Lobbying player " + p.getName());
		//Set the lobby coordinates
		Location spawn = new Location(Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.lobby.spawn.world")), (int) getFromFile("arena-information.yml", "arena.lobby.spawn.x"), (int) getFromFile("arena-information.yml", "arena.lobby.spawn.y"), (int) getFromFile("arena-information.yml", "arena.lobby.spawn.z"), (float) getFromFileDouble("arena-information.yml", "arena.lobby.spawn.yaw"), (float) getFromFileDouble("arena-information.yml", "arena.lobby.spawn.pitch"));
		//Teleport the player to the lobby coordinates
		p.teleport(spawn);
	}
	
	/**
	 * Each section counts as set up once its marker key exists (lobby x, arena maxx, both spawn x
	 * and both sign x). The other keys of a section are not checked.
	 */
	public boolean checkSetup(){
		//Assign the filename to a variable
		String filename = "arena-information.yml";
		//If the lobby has been defined
		if (getFromFile(filename, "arena.lobby.spawn.x") != null){
			//If the max arena x has been defined
			if (getFromFile(filename, "arena.arena.points.maxx") != null){
				//If blues spawn point has been defined
				if (getFromFile(filename, "arena.blue.spawn.x") != null){
					//If reds spawn point has been defined
					if (getFromFile(filename, "arena.red.spawn.x") != null){
						//If reds sign has been defined
						if (getFromFile(filename, "arena.red.sign.x") != null){
							//If blues sign has been defined
							if (getFromFile(filename, "arena.blue.sign.x") != null){
								//Return that the setup has been done
								return true;
							}else{return false;}
						}else{return false;}
					}else{return false;}
				}else{return false;}
			}else{return false;}
		}else{return false;}
	}
	
	public void removeEntitiesInArena(){
		//For each entity in the arena world
		for (Entity e : Bukkit.getWorld((String) getFromFile("arena-information.yml", "arena.arena.points.world")).getEntities()){
			//If they are arrow or item entities
			if (e.getType() == EntityType.ARROW || e.getType() == EntityType.DROPPED_ITEM){
				//If it falls within the arena select
				if (isWithinArena(e.getLocation())){
					//Remove the item
					e.remove();
				}
			}
		}
	}
	
	/**
	 * World names are compared, ignoring case, before distance is called, because Bukkit's
	 * Location.distance throws for locations in different worlds. The distance check is inclusive.
	 */
	public static boolean AisNearB(Location A, Location B, int distance){
		boolean near = false;
		//Get the world variables
		if (A.getWorld().getName().equalsIgnoreCase(B.getWorld().getName())){
			//Get if it's near (within a certain distance)
			if (A.distance(B) <= distance){
				near = true;
			}
		}
		return near;
	}
	
	/**
	 * Bounds are widened by 2 and compared strictly, e.g. minx 0 and maxx 10 accept whole x values
	 * from -1 to 11. The (int) casts truncate toward zero, so x of -0.5 counts as 0.
	 */
	public boolean isWithinArena(Location l){
		boolean inArena = false;
		//Set the main arena bounds with a buffer of 2 blocks on each side
		int Bminx = ((int) getFromFile("arena-information.yml", "arena.arena.points.minx")) - 2;
		int Bmaxx = ((int) getFromFile("arena-information.yml", "arena.arena.points.maxx")) + 2;
		int Bminy = ((int) getFromFile("arena-information.yml", "arena.arena.points.miny")) - 2;
		int Bmaxy = ((int) getFromFile("arena-information.yml", "arena.arena.points.maxy")) + 2;
		int Bminz = ((int) getFromFile("arena-information.yml", "arena.arena.points.minz")) - 2;
		int Bmaxz = ((int) getFromFile("arena-information.yml", "arena.arena.points.maxz")) + 2;
		//Get the location coordinates
		int Ax = (int) l.getX();
		int Ay = (int) l.getY();
		int Az = (int) l.getZ();
		//If it lies within all of the arena boundaries
		if (Ax < Bmaxx && Ax > Bminx 
		 && Ay < Bmaxy && Ay > Bminy 
		 && Az < Bmaxz && Az > Bminz){
			//Set that they are in the arena
			inArena = true;
		}
		return inArena;
	}
	
	/**
	 * Each call loads, sets, saves and reloads its own copy of the file, so earlier loaded copies
	 * elsewhere do not see the change.
	 */
	public void setupFile(String filename, String path, String value){
		//Create a local variable
		File file = new File(plugin.getDataFolder(), filename);
		//Assign the enhanced configuration to it
		EnhancedConfiguration config = new EnhancedConfiguration(file, plugin);
		//Load the variables
		config.load();
		//Set the translated item
		config.set(path,value);
		//Save the file
		config.save();
		//Load the variables again
		config.load();
	}
	
	public void setupFileInt(String filename, String path, int value){
		//Create a local variable
		File file = new File(plugin.getDataFolder(), filename);
		//Assign the enhanced configuration to it
		EnhancedConfiguration config = new EnhancedConfiguration(file, plugin);
		//Load the variables
		config.load();
		//Set the translated coordinates
		config.set(path,value);
		//Save the file & changes
		config.save();
		//Load the updates variables
		config.load();
	}
	
	public void setupFileFloat(String filename, String path, float value){
		//Create a local variable
		File file = new File(plugin.getDataFolder(), filename);
		//Assign the enhanced configuration to it
		EnhancedConfiguration config = new EnhancedConfiguration(file, plugin);
		//Load the variables
		config.load();
		//Set the translated coordinates
		config.set(path,value);
		//Save the file & changes
		config.save();
		//Load the updates variables
		config.load();
	}

	/**
	 * Reads the file from disk on every call and returns 0 when the path is missing.
	 */
	public double getFromFileDouble(String filename, String path){
		//Create a local variable
		File file = new File(plugin.getDataFolder(), filename);
		//Assign the enhanced configuration to it
		EnhancedConfiguration config = new EnhancedConfiguration(file, plugin);
		//Load the variables
		config.load();
		//If the value isn't null
		if (config.get(path) != null){
			//Return the getDouble of the value
			return config.getDouble(path);
		}
		//Return 0
		return 0;
	}
	
	/**
	 * Reads the file from disk on every call. Returns null when the path is missing, so callers
	 * that cast the result to int need the key present.
	 */
	public Object getFromFile(String filename, String path){
		//Create a local variable
		File file = new File(plugin.getDataFolder(), filename);
		//Assign the enhanced configuration to it
		EnhancedConfiguration config = new EnhancedConfiguration(file, plugin);
		//Load the variables
		config.load();
		//If the value isn't null
		if (config.get(path) != null){
			//Return the value
			return config.get(path);
		}
		//Return null
		return null;
	}
	
	/**
	 * Removes only the listed effect types; any other active effect stays.
	 */
	public void ClearPotions(Player t){
		t.removePotionEffect(PotionEffectType.BLINDNESS);
		t.removePotionEffect(PotionEffectType.CONFUSION);
		t.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
		t.removePotionEffect(PotionEffectType.FAST_DIGGING);
	    t.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
		t.removePotionEffect(PotionEffectType.HARM);
		t.removePotionEffect(PotionEffectType.HEAL);
		t.removePotionEffect(PotionEffectType.HUNGER);
		t.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
		t.removePotionEffect(PotionEffectType.INVISIBILITY);
		t.removePotionEffect(PotionEffectType.JUMP);
		t.removePotionEffect(PotionEffectType.NIGHT_VISION);
		t.removePotionEffect(PotionEffectType.POISON);
		t.removePotionEffect(PotionEffectType.REGENERATION);
		t.removePotionEffect(PotionEffectType.SLOW);
		t.removePotionEffect(PotionEffectType.SLOW_DIGGING);
		t.removePotionEffect(PotionEffectType.SPEED);
		t.removePotionEffect(PotionEffectType.WATER_BREATHING);
		t.removePotionEffect(PotionEffectType.WEAKNESS);
		t.removePotionEffect(PotionEffectType.WITHER);
	}
	
	public static void noPermission(CommandSender sender){
		// translateAlternateColorCodes affects only & codes; the RED prefix is already a colour
		// code.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.RED + "You lack the required permissions for this command"));
	}
	
	public static void Usage(CommandSender sender, String cmd){
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6GoldRush&f] &cIncorrect command parameters."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6GoldRush&f] &cUsage: " + cmd));
	}
	
	/**
	 * Returns null until onEnable has run.
	 */
	public static GoldRush getInstance(){
		return plugin;
	}
}
