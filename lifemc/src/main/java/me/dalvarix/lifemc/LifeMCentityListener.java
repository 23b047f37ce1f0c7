/*
 * Takes a life from a player on death when they hold lifemc.ondeathloselife, saving the
 * decremented count at once.
 */
package me.dalvarix.lifemc;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class LifeMCentityListener implements Listener{
	
	@EventHandler
	public void onEntityDeath (EntityDeathEvent event){
		if(event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if(player.hasPermission("lifemc.ondeathloselife")) {
				Server server = player.getServer();
				FileHandle FH = new FileHandle();
				int lives = FH.loadLives(player.getName(), true);
				
				lives--;
				FH.saveLives(player.getName(), lives);
				
				// At zero or below, the inventory is cleared and the player kicked. The login
				// listener then refuses entry while the saved count stays at or under zero.
				if(lives <= 0) {
					player.getInventory().clear();
					player.kickPlayer("[LifeMC] You have ran out of lives!");
					server.broadcastMessage("[LifeMC]" + ChatColor.DARK_RED + player.getName() + ChatColor.RED + " has ran out of lives!");
				}
			}
		}
	}
}
