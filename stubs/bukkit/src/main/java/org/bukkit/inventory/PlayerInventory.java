// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.inventory;

/** A player's inventory; in this stand-in it holds only the stack in hand. */
public class PlayerInventory {
	private ItemStack itemInHand;

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public void clear() {
		itemInHand = null;
	}
}
