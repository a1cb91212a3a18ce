// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.*;
import org.bukkit.entity.*;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public PlayerTeleportEvent(Player player, Location from) {
		super(player, from);
	}
}
