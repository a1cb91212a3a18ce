// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class Configuration {
	public Map<String, Object> map;

	public Configuration(Map<String, Object> map) {
		this.map = map;
	}

	Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public Configuration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new Configuration((Map<String, Object>) value) : null;
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap<>());
	}

	/**
	 * deep is ignored, so nested paths never appear as they do in Bukkit.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	/**
	 * Missing paths give null; Bukkit returns an empty list.
	 */
	public List<String> getStringList(String path) {
		return (List<String>) get(path);
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
		}
	}
}
