// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.*;

public class PluginDescriptionFile {
	public Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getFullName() {
		return getName() + " v" + yml.get("version");
	}
}
