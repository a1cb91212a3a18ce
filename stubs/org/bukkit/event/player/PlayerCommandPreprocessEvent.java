// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerCommandPreprocessEvent extends Event {
	Player player;

	/**
	 * Holds no command text, unlike Bukkit's getMessage.
	 */
	public PlayerCommandPreprocessEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
