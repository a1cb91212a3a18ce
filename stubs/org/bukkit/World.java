// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public class World {
	public UUID id = UUID.randomUUID();
	public int ground = 64;
	public Map<Block, Material> blocks = new HashMap<>();
	public List<FallingBlock> falling = new ArrayList<>();
	public List<Location> strikes = new ArrayList<>();
	public List<ItemStack> drops = new ArrayList<>();

	public UUID getUID() {
		return id;
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		FallingBlock block = new FallingBlock(location.clone(), material);
		falling.add(block);
		return block;
	}

	public void strikeLightningEffect(Location location) {
		strikes.add(location);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		drops.add(item);
	}

	/**
	 * Falling blocks drop one block per tick and hurt nothing on landing, unlike in Minecraft.
	 */
	void tick() {
		falling.removeIf(b -> {
			Block here = b.location.getBlock();
			if (here.getRelative(BlockFace.DOWN).getType().isSolid()) {
				here.setType(b.material);
				return true;
			}
			b.location.add(0, -1, 0);
			return false;
		});
	}
}
