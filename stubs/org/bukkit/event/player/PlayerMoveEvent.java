// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerMoveEvent extends Event {
	Player player;
	Location from;

	/**
	 * No destination is kept; Bukkit's event also has getTo.
	 */
	public PlayerMoveEvent(Player player, Location from) {
		this.player = player;
		this.from = from;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getFrom() {
		return from;
	}
}
