// Stand-in for the Bukkit API.
package org.bukkit;

public class Bukkit {
	static Server server;

	/**
	 * The type is ignored here; Bukkit keeps name and IP bans apart.
	 */
	public static BanList getBanList(BanList.Type type) {
		return server.bans;
	}
}
