// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.event.*;

public class BlockPhysicsEvent extends Event {
	Block block;
	Material changed;

	public BlockPhysicsEvent(Block block, Material changed) {
		this.block = block;
		this.changed = changed;
	}

	public Block getBlock() {
		return block;
	}

	public Material getChangedType() {
		return changed;
	}
}
