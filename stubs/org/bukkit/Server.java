// Stand-in for a Minecraft server with the Bukkit API; its main is the start.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.permissions.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;

public class Server {
	public List<World> worlds = new ArrayList<>();
	public List<Player> players = new ArrayList<>();
	public List<BukkitRunnable> tasks = new ArrayList<>();
	public long tick;
	public JavaPlugin plugin;
	public BanList bans = new BanList();
	PluginManager pluginManager = new PluginManager();
	public CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(Permission permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public Server() {
		Bukkit.server = this;
	}

	public World getWorld(UUID id) {
		return worlds.stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
	}

	/**
	 * Only an exact name, ignoring case, matches here; Bukkit's getPlayer(String) also accepts the
	 * start of an online player's name.
	 */
	public Player getPlayer(String name) {
		return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public void broadcastMessage(String message) {
		players.forEach(p -> p.sendMessage(message));
		console.sendMessage(message);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only commands in the one loaded plugin's plugin.yml are known, and nothing is returned;
	 * Bukkit's dispatchCommand reports success as a boolean.
	 */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) plugin.getDescription().yml.get("commands")).get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage((String) command.get("usage"));
		}
	}

	public void tick() {
		tick++;
		worlds.forEach(World::tick);
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.cancelled && task.next <= tick) {
				task.run();
				task.next = tick + task.period;
			}
			if (task.cancelled || task.next <= tick) {
				tasks.remove(task);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		World world = new World();
		server.worlds.add(world);
		for (int i = 0; i < args.length; i++) {
			new Player(server, args[i], new Location(world, i * 4, 65, 0));
		}
		JavaPlugin plugin = JavaPlugin.load(server, new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.dispatchCommand(server.console, in.nextLine());
			for (int t = 0; t < 200; t++) {
				server.tick();
			}
		}
		plugin.onDisable();
	}
}
