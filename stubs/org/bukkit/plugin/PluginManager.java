// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.permissions.*;
import org.bukkit.plugin.java.*;

public class PluginManager {
	List<Listener> listeners = new ArrayList<>();
	public Map<String, Permission> permissions = new HashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// A failing handler aborts the event here; Bukkit logs the error and goes
						// on.
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}
}
