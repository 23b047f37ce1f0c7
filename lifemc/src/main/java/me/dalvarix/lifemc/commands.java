/*
 * Executes the lives and revive commands for players only; console senders get an error. lives
 * branches on argument count: two arguments starting with "buy" purchase lives through iConomy,
 * three edit another player's count with set, add or remove, one shows another player's lives, and
 * none shows the sender's own. revive lets a player spend lives to give one back to a player at
 * zero or below. Every change goes through FileHandle load and save, and returning false makes
 * Bukkit show the command's usage text.
 */
package me.dalvarix.lifemc;

import com.iCo6.system.Holdings;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commands implements CommandExecutor{
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		boolean onoff;
		if(sender instanceof Player) {
			if(commandLabel.equalsIgnoreCase("lives")) {
				// Covers /lives buy <n> and /lives buy cost. The gates are checked in order:
				// buying enabled in props, iConomy loaded, then the lifemc.livesbuying permission.
				if(args.length == 2 && args[0].equalsIgnoreCase("buy")) {
					props prop = new props();
					onoff = prop.buyingEnabled();
					if(onoff == true) {
						Player player = (Player) sender;
						if(player.getServer().getPluginManager().getPlugin("iConomy") != null) {
							String name = player.getName();
							Holdings moneyH = new Holdings(name);
							if(sender.hasPermission("lifemc.livesbuying")) {
								// This only reports the per-life price from props and changes
								// nothing.
								if(args[1].equalsIgnoreCase("cost")) {
									double cost = prop.lifeCost();
									player.sendMessage("[LifeMC] " + ChatColor.DARK_GREEN + "Life Cost: " + ChatColor.WHITE + cost);
									return true;
								}
								FileHandle FH = new FileHandle();
								int howMany;
								try {
									howMany = Integer.parseInt(args[1]);
								} catch (NumberFormatException e) {
									return false;
								}
								// A non-positive amount would cost nothing or pay money out
								if(howMany <= 0) {
									return false;
								}
								double cost = prop.lifeCost();
								// For example, buying 3 lives at a cost of 50.0 charges 150.0; the
								// int is widened, so the product is computed in double.
								double totalCost = howMany * cost;
								
								// The money is subtracted before the lives are loaded and saved.
								// Lives are added with no upper limit, unlike the diamond path,
								// which stops at maxLives.
								if(moneyH.hasEnough(totalCost) || moneyH.hasOver(totalCost)) {
									moneyH.subtract(totalCost);
									int lives = FH.loadLives(name, true);
									lives += howMany;
									FH.saveLives(name, lives);
									sender.sendMessage("[LifeMC] " + ChatColor.DARK_GREEN + "Removing " + ChatColor.WHITE + totalCost + ChatColor.DARK_GREEN + " from your holdings.");
									return true;
								} else {
									sender.sendMessage("[LifeMC] " + ChatColor.RED + "You don't have enough money!");
									return true;
								}
							} else {
								sender.sendMessage("[LifeMC] " + ChatColor.RED + "You are not authorized to use this command!");
								return true;
							}
						} else {
							sender.sendMessage("[LifeMC] " + ChatColor.RED + "iConomy not found!");
							return true;
						}
					} else {
						sender.sendMessage("[LifeMC] " + ChatColor.RED + "Life buying not enabled!");
						return true;
					}
				} else if (args.length == 3){
					if(sender.hasPermission("lifemc.livesediting")) {
						FileHandle FH = new FileHandle();
						Player player = (Player) sender;
						Server server = player.getServer();
						String name = args[1];
						// getOfflinePlayer is used only for the displayed name and the online
						// check.
						OfflinePlayer victim = server.getOfflinePlayer(name);
						int amount;
						try {
							amount = Integer.parseInt(args[2]);
						} catch (NumberFormatException e) {
							return false;
						}
						int lives;
						// The count is loaded even for set, where it is then replaced.
						lives = FH.loadLives(name, false);
						if(args[0].equalsIgnoreCase("set")) {
							lives = amount;
							FH.saveLives(name, lives);
							player.sendMessage("[LifeMC] " + ChatColor.GOLD + victim.getName() + ChatColor.YELLOW + " now has " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							if(victim.isOnline() == true) {
								Player oVictim = server.getPlayer(name);
								oVictim.sendMessage("[LifeMC] " + ChatColor.YELLOW + "You now have " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							}
							// A result of zero or below is stored as 0, the target is kicked with
							// an empty inventory if online, and the loss is broadcast. For
							// example, remove 5 from 3 first saves -2, then 0.
							if(lives <= 0) {
								FH.saveLives(name, 0);
								if(victim.isOnline() == true) {
									Player oVictim = server.getPlayer(name);
									oVictim.getInventory().clear();
									oVictim.kickPlayer("[LifeMC] Out of lives!");
								}
								server.broadcastMessage("[LifeMC] " + ChatColor.DARK_RED + victim.getName() + ChatColor.RED + " has lost all their lives!");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("add")) {
							// amount may be negative, so add can also lower the count.
							lives += amount;
							FH.saveLives(name, lives);
							player.sendMessage("[LifeMC] " + ChatColor.GOLD + victim.getName() + ChatColor.YELLOW + " now has " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							if(victim.isOnline() == true) {
								Player oVictim = server.getPlayer(name);
								oVictim.sendMessage("[LifeMC] " + ChatColor.YELLOW + "You now have " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							}
							if(lives <= 0) {
								FH.saveLives(name, 0);
								if(victim.isOnline() == true) {
									Player oVictim = server.getPlayer(name);
									oVictim.getInventory().clear();
									oVictim.kickPlayer("[LifeMC] Out of lives!");
								}
								server.broadcastMessage("[LifeMC] " + ChatColor.DARK_RED + victim.getName() + ChatColor.RED + " has lost all their lives!");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("remove")) {
							// Zero is handled the same way as for set; a negative amount raises
							// the count.
							lives -= amount;
							FH.saveLives(name, lives);
							player.sendMessage("[LifeMC] " + ChatColor.GOLD + victim.getName() + ChatColor.YELLOW + " now has " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							if(victim.isOnline() == true) {
								Player oVictim = server.getPlayer(name);
								oVictim.sendMessage("[LifeMC] " + ChatColor.YELLOW + "You now have " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
							}
							if(lives <= 0) {
								FH.saveLives(name, 0);
								if(victim.isOnline() == true) {
									Player oVictim = server.getPlayer(name);
									oVictim.getInventory().clear();
									oVictim.kickPlayer("[LifeMC] Out of lives!");
								}
								server.broadcastMessage("[LifeMC] " + ChatColor.DARK_RED + victim.getName() + ChatColor.RED + " has lost all their lives!");
							}
							return true;
						} else {
							return false;
						}
					} else {
						sender.sendMessage("[LifeMC] " + ChatColor.RED + "You are not authorized to use this command!");
						return true;
					}
				} else if (args.length == 1) {
					// /lives buy without an amount warns and returns false, so the usage text also
					// shows.
					if(args[0].equalsIgnoreCase("buy")) {
						sender.sendMessage("[LifeMC] " + ChatColor.RED + "You must specify the amount of lives you want to buy!");
						return false;
					} else if(sender.hasPermission("lifemc.seeotherslives")) {
						FileHandle FH = new FileHandle();
						Player player = (Player) sender;
						String name = args[0];
						int lives;
						lives = FH.loadLives(name, false);
						player.sendMessage("[LifeMC] " + ChatColor.GOLD + name + ChatColor.YELLOW + " has " + ChatColor.GREEN + lives + ChatColor.YELLOW + " lives!");
						return true;
					} else {
						sender.sendMessage("[LifeMC] " + ChatColor.RED + "You are not authorized to use this command!");
						return true;
					}
				} else if (args.length == 0){
					// Uses loadLives with create false, so a sender with no file sees 0 and no
					// file is created.
					if(sender.hasPermission("lifemc.seeownlives")) {
						FileHandle FH = new FileHandle();
						Player player = (Player) sender;
						String name = player.getName();
						int lives;
						lives = FH.loadLives(name, false);
						player.sendMessage("[LifeMC] " + ChatColor.YELLOW + "Lives:" + ChatColor.GREEN + lives);
						return true;
			        } else {
			        	sender.sendMessage("[LifeMC] " + ChatColor.RED + "You are not authorized to use this command!");
			            return true;
			        }
				}
			} else if (commandLabel.equalsIgnoreCase("revive")) {
				// Handles /revive <player>. The props values are read before the permission check,
				// and a sender lacking lifemc.revive gets no message; the method ends at the final
				// return false.
				props prop = new props();
				int livesToRevive = prop.livesToRevive();
				if(sender.hasPermission("lifemc.revive")) {
					if(args.length == 1) {
						FileHandle FH = new FileHandle();
						Player player = (Player) sender;
						Server server = player.getServer();
						String pName = args[0];
						String reviverName = player.getName();
						int lives;
						int reviverLives;
						lives = FH.loadLives(pName, false);
						// With create false, a missing file counts as 0 lives for either player.
						reviverLives = FH.loadLives(reviverName, false);
						if(prop.reviveEnabled() == true) {
							if(lives <= 0) {
								// The reviver must keep at least one life after paying. With
								// livesToRevive 2, a reviver needs 3 lives and ends with 1, while
								// the revived player goes from 0 to 1, or from -1 to 0, which is
								// still refused at login.
								if(reviverLives >=  (1 + livesToRevive)) {
								reviverLives = reviverLives - livesToRevive;
								lives = lives + 1;
								FH.saveLives(pName, lives);
								FH.saveLives(reviverName, reviverLives);
									server.broadcastMessage("[LifeMC] " + ChatColor.GOLD + pName + ChatColor.GREEN + " was revived by " + ChatColor.GOLD + reviverName + "!");
									return true;
								} else {
									player.sendMessage("[LifeMC] " + ChatColor.RED + "You don't have enough lives to revive this player.");
									return true;
								}
							} else {
								player.sendMessage("[LifeMC] " + ChatColor.RED + "This player is not dead!");
								return true;
							}
						} else {
							player.sendMessage("[LifeMC] " + ChatColor.RED + "Revive is not enabled on this server!");
							return true;
						}
					} else {
						return false;
					}
				}
			} 
		} else {
			// Non-player senders get this message, then fall through to return false.
			sender.sendMessage("[LifeMC] " + ChatColor.RED + "You are not a player!");
		}
		return false;
	}
}
