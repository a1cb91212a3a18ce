// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.*;
import org.bukkit.permissions.*;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.*;

public class JavaPlugin {
	Server server;
	PluginDescriptionFile description;
	File file;
	Configuration config;

	/** Makes and enables the plugin that plugin.yml names. */
	public static JavaPlugin load(Server server, File plugins) throws Exception {
		Map<String, Object> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.description = new PluginDescriptionFile(yml);
		plugin.file = new File(plugins, plugin.description.getName() + "/config.yml");
		for (String name : ((Map<String, ?>) yml.get("permissions")).keySet()) {
			server.getPluginManager().permissions.put(name, new Permission(name));
		}
		server.plugin = plugin;
		plugin.onEnable();
		return plugin;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public void saveDefaultConfig() {
		if (!file.exists()) {
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public Configuration getConfig() {
		if (config == null) {
			// A missing file throws here; Bukkit gives an empty configuration with the bundled
			// defaults.
			try (Reader in = new FileReader(file)) {
				config = new Configuration(new Yaml().load(in));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		// Write failures throw here, while Bukkit logs them.
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(getConfig().map, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
