// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.*;

public class FallingBlock {
	public Location location;
	public Material material;

	public FallingBlock(Location location, Material material) {
		this.location = location;
		this.material = material;
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Empty here; in Bukkit it decides whether the block hurts entities.
	 */
	public void setHurtEntities(boolean hurtEntities) {
	}
}
