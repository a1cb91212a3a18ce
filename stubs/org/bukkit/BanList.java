// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

public class BanList {
	public enum Type {
		NAME
	}

	public Map<String, String[]> entries = new HashMap<>();

	public void addBan(String name, String reason, Date expires, String source) {
		// The expiry is ignored, unlike Bukkit.
		entries.put(name, new String[] { reason, source });
	}
}
