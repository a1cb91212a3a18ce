// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;

public class Inventory {
	public List<ItemStack> items = new ArrayList<>();

	public List<ItemStack> addItem(ItemStack item) {
		// Items never stack here, unlike Bukkit.
		return items.size() < 36 && items.add(item) ? new ArrayList<>() : Arrays.asList(item);
	}
}
