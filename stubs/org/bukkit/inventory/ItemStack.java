// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.*;
import org.bukkit.inventory.meta.*;

public class ItemStack {
	public ItemMeta meta = new ItemMeta();
	public Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);

	/**
	 * Type and amount are dropped, unlike Bukkit.
	 */
	public ItemStack(Material type, int amount) {
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}
}
