// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.permissions.*;

public interface CommandSender {
	String getName();

	boolean hasPermission(Permission permission);

	void sendMessage(String message);
}
