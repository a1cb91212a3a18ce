// Stand-in for the Bukkit API.
package org.bukkit.block;

import java.util.*;
import org.bukkit.*;

public class Block {
	World world;
	int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.blocks.getOrDefault(this, y <= world.ground ? Material.STONE : Material.AIR);
	}

	public void setType(Material type) {
		world.blocks.put(this, type);
	}

	public void setType(Material type, boolean applyPhysics) {
		setType(type);
	}

	public Block getRelative(BlockFace face) {
		// Every face but UP gives the block below; Bukkit moves along each face's own offset.
		return new Block(world, x, face == BlockFace.UP ? y + 1 : y - 1, z);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public World getWorld() {
		return world;
	}

	public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y
				&& ((Block) o).z == z;
	}

	public int hashCode() {
		return Objects.hash(x, y, z);
	}
}
