// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.*;
import org.bukkit.plugin.java.*;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;
	public boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	/**
	 * A second schedule is accepted here; Bukkit throws.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Server server = plugin.getServer();
		next = server.tick + delay;
		this.period = period;
		server.tasks.add(this);
	}
}
