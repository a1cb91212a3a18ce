// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.permissions.*;

public class Player implements CommandSender {
	Server server;
	String name;
	Location location;
	public double health = 20;
	public GameMode gameMode;
	public Set<String> permissions = new HashSet<>();
	public List<String> messages = new ArrayList<>();
	public Inventory inventory = new Inventory();

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		server.players.add(this);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.world;
	}

	public boolean teleport(Location to) {
		// The event holds only the start point, so listeners cannot read or change the destination
		// as Bukkit's getTo and setTo allow.
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation());
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = to.clone();
		}
		return !event.isCancelled();
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is taken; Bukkit rejects health below zero or above the maximum.
	 */
	public void setHealth(double health) {
		boolean dies = this.health > 0 && health <= 0;
		this.health = health;
		if (dies) {
			PlayerDeathEvent event = new PlayerDeathEvent(this, name + " died");
			server.getPluginManager().callEvent(event);
			if (event.getDeathMessage() != null) {
				server.broadcastMessage(event.getDeathMessage());
			}
		}
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean hasPermission(Permission permission) {
		return hasPermission(permission.name);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public void kickPlayer(String message) {
		server.players.remove(this);
		System.out.println(name + " was kicked: " + message);
	}

	public Inventory getInventory() {
		return inventory;
	}
}
