/*
 * Loads config.yml through SimpleYamlConfiguration each time a props is built, and answers every
 * getter from that one snapshot, so later edits to the file show only in props made afterwards.
 */
package me.dalvarix.lifemc;

import me.dalvarix.lifemc.config.SimpleYamlConfiguration;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The settings in plugins/LifeMC/config.yml, read afresh by each new props.
 */
public class props {
	
	YamlConfiguration config;
	
	public props() {
		try {
			config = new SimpleYamlConfiguration(JavaPlugin.getPlugin(LifeMC.class), "config.yml", "config");
		} catch (InvalidConfigurationException e) {
			System.out.println("[LifeMC] Error while reading config.yml!\n" + e);
			// After a parse error every getter gives its zero default, so startingLives is 0 and
			// buying and reviving read as off.
			config = new YamlConfiguration();
		}
	}
	
	public int startingLives() {
		return config.getInt("startingLives");
	}
	
	public int maxLives() {
		return config.getInt("maxLives");
	}
	
	public boolean buyingEnabled() {
		return config.getBoolean("buyingEnabled");
	}
	
	public double lifeCost() {
		return config.getDouble("lifeCost");
	}
	
	public int livesToRevive() {
		return config.getInt("livesToRevive");
	}
	
	public boolean reviveEnabled() {
		return config.getBoolean("reviveEnabled");
	}
}
