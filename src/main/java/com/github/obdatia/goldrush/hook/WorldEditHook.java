package com.github.obdatia.goldrush.hook;

import com.github.obdatia.goldrush.GoldRush;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * <b>WorldEdit Hook</b>
 * <br />
 * Class used to hook into WorldEdit
 * <p />Gets the WorldEditPlugin instance
 * available, and contains methods from the API
 * which  are used within GoldRush
 */
public class WorldEditHook {

	/** Instance of the WorldEditPlugin */
	private WorldEditPlugin we;
	/** Instance of the GoldRush main class */
	private GoldRush plugin = GoldRush.getInstance();
	
	/**
	 * Construct class, getting WorldEditPlugin
	 */
	public WorldEditHook() {
		// The cast assumes the plugin named WorldEdit is a WorldEditPlugin; getSelection below
		// uses this field without checking it for null.
		try {
			we = (WorldEditPlugin) plugin.getServer().getPluginManager().getPlugin("WorldEdit");
		} catch (NullPointerException e) {
			Bukkit.getLogger().severe("GoldRush requires WorldEdit to run, and it cannot find WorldEdit - Expect errors!");
		}
	}
	
	/**
	 * Method used to fetch the current selection that the player has
	 * 
	 * @param p Player to fetch selection for
	 */
	public Selection getSelection(Player p) {
		// Returns null when the player has no selection, so callers must check before passing it
		// to getMaxPoint or getMinPoint, which call methods on it directly.
		if (we.getSelection(p) != null) {
			return we.getSelection(p);
		} else {
			return null;
		}
	}
	
	/**
	 * Method used to get the maximum point of the selection
	 * 
	 * @param s Selection to get max point for
	 */
	public Location getMaxPoint(Selection s) {
		return s.getMaximumPoint();
	}
	
	/**
	 * Method used to get the minimum point of the selection
	 * 
	 * @param s Selection to get min point for
	 */
	public Location getMinPoint(Selection s) {
		return s.getMinimumPoint();
	}
	
}
