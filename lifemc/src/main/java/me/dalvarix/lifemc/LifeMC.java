/*
 * Sets up the plugin on enable. It prepares the data directories, registers the player and entity
 * listeners, and routes both the lives and revive commands to a commands executor. It also logs
 * whether iConomy is present, which the buy subcommand checks again on each use.
 */
package me.dalvarix.lifemc;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LifeMC extends JavaPlugin {
	
	private final LifeMCplayerListener pListener = new LifeMCplayerListener();
	private final LifeMCentityListener eListener = new LifeMCentityListener();
	
	Logger log = Logger.getLogger("Minecraft");
	
	Boolean existance;
	
	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
		props prop = new props();
		FileHandle FH = new FileHandle();
		
		// Loading a placeholder player makes sure the data directories exist
		FH.loadLives("IgnoreThisFile", true);
		// The returned value is discarded here.
		prop.maxLives();
		
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(this.pListener, this);
		pm.registerEvents(this.eListener, this);
		
		getCommand("lives").setExecutor(new commands());
		getCommand("revive").setExecutor(new commands());
		
		// This only logs; nothing here switches features on or off.
		if(getServer().getPluginManager().getPlugin("iConomy") == null) {
			log.severe("[LifeMC] iConomy was not found! Disabling iConomy features!");
		} else {
			log.info("[LifeMC] iConomy found! Enabling iConomy features!");
		}
	}
	
}
