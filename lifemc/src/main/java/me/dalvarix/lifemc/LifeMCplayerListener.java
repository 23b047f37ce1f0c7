/*
 * Handles two player events. Interacting while holding a diamond turns one diamond into a life, up
 * to props.maxLives(). Logins are refused with KICK_BANNED while the stored count is zero or
 * lower. Both handlers call loadLives with create true, so a player's first event writes their
 * starting lives.
 */
package me.dalvarix.lifemc;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;

public class LifeMCplayerListener implements Listener{

	@EventHandler
	public void onPlayerInteract (PlayerInteractEvent event) {
		if(event.hasItem() == true) {
			props prop = new props();
			ItemStack item = event.getItem();
			Player player = event.getPlayer();
			FileHandle FH = new FileHandle();
			// Lives are loaded, creating the file if needed, for any held item, before the
			// permission and diamond checks.
			int lives = FH.loadLives(player.getName(), true);
			
			if(player.hasPermission("lifemc.eatdiamonds")) {
				if(item.getType().equals(Material.DIAMOND)) {
					int amount = item.getAmount();
					amount--;
					if(lives < prop.maxLives()) {
						// With a stack of one, amount is now 0, so the hand is emptied instead of
						// setting a zero-size stack.
						if (amount == 0) {
							player.setItemInHand(null);
							lives++;
							FH.saveLives(player.getName(), lives);
							player.sendMessage("[LifeMC] " + ChatColor.GREEN + "You have gained a life!");
						} else {
							item.setAmount(amount);
							lives++;
							FH.saveLives(player.getName(), lives);
							player.sendMessage("[LifeMC] " + ChatColor.GREEN + "You have gained 1 life!");
						}
					} else {
						player.sendMessage("[LifeMC] " + ChatColor.RED + "Reached maximum lives!");
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerLogin (PlayerLoginEvent event) {
		Player player = event.getPlayer();
		String name = player.getName();
		FileHandle FH = new FileHandle();
		int lives = FH.loadLives(name, true);
		
		if(lives <= 0) {
			event.disallow(PlayerLoginEvent.Result.KICK_BANNED, "[LifeMC] Out of lives!");
		}
	}
}
