// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender, Entity {
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(Server server, String name, boolean op) {
		super(server, name);
		this.op = op;
	}

	public Server getServer() {
		return server;
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String permission) {
		// Checks only plugin.yml defaults, unlike Bukkit, where permission attachments can also
		// grant or deny.
		return server.permits(permission, op);
	}

	public void kickPlayer(String reason) {
		server.kick(getName(), reason);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}
}
