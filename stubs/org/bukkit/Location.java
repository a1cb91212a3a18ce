// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.block.*;

public class Location {
	public World world;
	public double x, y, z;
	/**
	 * Only pitch is kept; Bukkit's Location also has yaw.
	 */
	public float pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return new Block(world, getBlockX(), getBlockY(), getBlockZ());
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public double getY() {
		return y;
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.pitch = pitch;
		return copy;
	}
}
