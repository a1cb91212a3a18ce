/*
 * A Bukkit plugin that punishes a named player by dropping an anvil on them, banning their name
 * and then leaving a grave marked with a rose. The command handler either banvils the target at
 * once or queues them in awaiting, and the move listener retries queued players on each move.
 * While a player is in condemned, their moves, teleports and commands are held back and
 * falling-block damage is raised. The death handler records the grave in config and in banvils,
 * then kicks the player after a delay. Grave blocks are shielded from physics, and a player whose
 * name matches a grave can clear it by clicking it, receiving a rose item.
 */
package plugin.bleachisback.Banvils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Serves as both the plugin's main class and its own event listener; onEnable registers it on
 * itself.
 */
public class BanvilsPlugin extends JavaPlugin implements Listener {
	private Logger log;
	private Server server;
	private PluginDescriptionFile desc;
	private PluginManager pm;
	private Configuration config;
	/**
	 * Holds a player only while onPlayerMove runs its own teleport, so that onPlayerTP lets that
	 * one teleport through.
	 */
	private ArrayList<Player> aboutToTeleport = new ArrayList<Player>(); // Used in player move event
	/**
	 * Each value is {reason, source}, and the reason may be null. A Player key is used when an
	 * online player could not be banvilled; a lowercased name is used when no online player
	 * matched.
	 */
	private HashMap<Object, String[]> awaiting = new HashMap<Object, String[]>(); //Connects a player (or lowercased name) to a reason and source, used once the player can be banvilled.
	/**
	 * Maps each grave anvil block to the name buried under it; it is filled from config at startup
	 * and by log().
	 */
	private HashMap<Block, String> banvils = new HashMap<Block, String>();
	/**
	 * Holds players from the moment they are banvilled until they die, mapped to the reason that
	 * later becomes their kick message.
	 */
	private HashMap<Player, String> condemned = new HashMap<Player, String>(); // Used in player death event and PlayerMove event

	/**
	 * If the downward scan in banvil meets any of these before it reaches a solid block, banvil
	 * gives up and returns false.
	 */
	private static final List<Material> ANVIL_BREAK_LIST = Arrays.asList(Material.CROPS, Material.STEP,
			Material.WOOD_STEP, Material.TRAP_DOOR, Material.CACTUS, Material.IRON_TRAPDOOR, Material.BREWING_STAND,
			Material.WEB, Material.DAYLIGHT_DETECTOR, Material.DAYLIGHT_DETECTOR_INVERTED, Material.STONE_PLATE,
			Material.WOOD_PLATE, Material.GOLD_PLATE, Material.IRON_PLATE, Material.CHEST, Material.TRAPPED_CHEST,
			Material.BED_BLOCK, Material.ENDER_CHEST, Material.ENCHANTMENT_TABLE, Material.ENDER_PORTAL_FRAME,
			Material.SIGN_POST, Material.SIGN, Material.CARPET, Material.SKULL,
			Material.BANNER, Material.CAKE_BLOCK, Material.WATER_LILY, Material.POTATO, Material.CARROT,
			Material.SUGAR_CANE_BLOCK);

	public void onEnable() { // Runs when plugin turned on
		server = getServer();
		log = this.getLogger();
		desc = this.getDescription();
		pm = server.getPluginManager();
		pm.registerEvents(this, this); // Register events in this class
		// Must run after server is assigned, because it resolves world UUIDs through it.
		setupConfig();
		trace(desc.getFullName() + " is enabled");
	}

	public void onDisable() { // Runs when plugin turned off
		// delete() changes config only in memory, so grave removals reach disk here or at the next
		// log().
		saveConfig(); // saves config to .yml.
		trace(desc.getName() + " is disabled");
	}

	private void trace(String message) {
		log.info(message);
	}

	/**
	 * Each Bans.<name>.location is a list of four strings, x, y, z and world UUID, in the order
	 * log() writes them.
	 */
	private void setupConfig() { // Sets up file, loads anvils into banvils map.
		saveDefaultConfig(); // Saves config.yml to /plugins/Banvils if it doesn't already exist
		config = this.getConfig(); // config.yml returned as Configuration interface object
		if (config.getConfigurationSection("Bans") == null) {
			config.createSection("Bans");
		}
		for (String name : config.getConfigurationSection("Bans").getKeys(false)) {
			String[] locArray = new String[4];
			config.getStringList("Bans." + name + ".location").toArray(locArray);
			Location location = new Location(server.getWorld(UUID.fromString(locArray[3])),
					Integer.parseInt(locArray[0]), Integer.parseInt(locArray[1]), Integer.parseInt(locArray[2]));
			// An entry whose world is not loaded is skipped but kept in config; entries whose
			// block is no longer an anvil are dropped.
			if (location.getWorld() == null) {
				continue;
			} else if (location.getBlock() == null) {
				config.set("Bans." + name, null);
			} else if (location.getBlock().getType() != Material.ANVIL) {
				config.set("Bans." + name, null);
			} else {
				banvils.put(location.getBlock(), name);
			}
		}
	}

	/**
	 * Everything after the target name is joined with single spaces. For example, "Steve too much
	 * griefing" gives the reason "too much griefing", and no extra words give null, so banvil uses
	 * its default. Command blocks skip the permission check. The method returns false only when
	 * there are no arguments.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length >= 1) {
			String reason = "";
			for (int i = 1; i < args.length; i++) {
				reason += args[i] + " ";
			}
			reason = reason.trim();
			if (reason.equals("")) {
				reason = null;
			}
			String[] reasons = new String[] { reason, sender.getName() };
			Player player = server.getPlayer(args[0]);
			if (!(sender instanceof BlockCommandSender) && !sender.hasPermission(pm.getPermission("banvil.summon"))) {
				sender.sendMessage(ChatColor.DARK_RED + "You don't have permission for that!");
			} else if (player == null) {
				sender.sendMessage(ChatColor.DARK_RED + "That player does not exist within the realm of the almighty Banvil");
				sender.sendMessage(ChatColor.DARK_RED + "But he shall get what he deserves when the time is right");
				// Lowercased so that onPlayerMove can match the joining player regardless of case.
				awaiting.put(args[0].toLowerCase(), reasons);
				return true;
			} else if (!banvil(player, reason, sender.getName())) {
				sender.sendMessage(ChatColor.DARK_RED + "That player has eluded the skies!");
				sender.sendMessage(ChatColor.DARK_RED + "But he shall get what he deserves when the time is right");
				awaiting.put(player, reasons);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * First checks blocks 1 to 49 above the player, and any solid block aborts. It then scans down
	 * from the player's block to y=1. For a player at y=70 with stone at 64, y=-6 hits the stone
	 * and add(0,-5,0) lands them at 65.
	 */
	public boolean banvil(Player player, String reason, String source) {
		if (reason == null) {
			reason = "The banvil cometh and the banvil taketh away";
		}
		Location location = player.getLocation();
		for (int y = 1; y < 50; y++) {
			if (new Location(location.getWorld(), location.getBlockX(), location.getBlockY() + y, location.getBlockZ())
					.getBlock().getType().isSolid()) {
				return false;
			}
		}
		for (int y = 0; y > location.getBlockY()*-1; y--) {
			Material mat = new Location(location.getWorld(),location.getBlockX(),location.getBlockY()+y,location.getBlockZ()).getBlock().getType();
			if(ANVIL_BREAK_LIST.contains(mat)){
				return false;
			}else if(mat.isSolid()){
				location.add(0,y+1,0);
				break;
			}
		}
		// A pitch of -90 makes the player look straight up at the falling anvil.
		location.setPitch(-90F);
		player.teleport(location);
		// add mutates location, so the anvil appears 50 blocks above the landing spot.
		final FallingBlock anvil = location.getWorld().spawnFallingBlock(location.add(0, 50, 0), Material.ANVIL,
				(byte) 0);
		anvil.setHurtEntities(true);
		server.broadcastMessage(ChatColor.DARK_RED + "The banvil cometh!");
		// Starts after 16 ticks and then runs every tick. Once the anvil is level with or below
		// the player, it sets health to 0 so the player dies even if the hit did not kill them. It
		// stops early if the player is already dead.
		new BukkitRunnable() {
			public void run() {
				if (player.getHealth() <= 0) {
					this.cancel();
				} else {
					if (anvil.getLocation().getY() <= player.getLocation().getY()) {
						this.cancel();
						player.setHealth(0);
					}
				}
			}
		}.runTaskTimer(this, 16, 1);
		// Added only after the teleport above, because onPlayerTP cancels teleports of condemned
		// players. The ban is by name, with no expiry and the sender as its source.
		condemned.put(player, reason);
		Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), reason, null, source);
		player.setGameMode(GameMode.SURVIVAL);
		return true;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Cancels the move and also teleports the player back, flagging them in aboutToTeleport so
		// that onPlayerTP does not cancel that teleport.
		if (condemned.containsKey(e.getPlayer())) {
			e.setCancelled(true);
			aboutToTeleport.add(e.getPlayer());
			e.getPlayer().teleport(e.getFrom());
			aboutToTeleport.remove(e.getPlayer());
		} else if (awaiting.containsKey(e.getPlayer())) {
			banvil(e.getPlayer(), awaiting.get(e.getPlayer())[0], awaiting.get(e.getPlayer())[1]);
		} else if (awaiting.containsKey(e.getPlayer().getName().toLowerCase())) {
			banvil(e.getPlayer(), awaiting.get(e.getPlayer().getName().toLowerCase())[0],
					awaiting.get(e.getPlayer().getName().toLowerCase())[1]);
		}
		
	}

	@EventHandler
	public void onPlayerTP(PlayerTeleportEvent e) {
		if (condemned.containsKey(e.getPlayer())) {
			if (!aboutToTeleport.contains(e.getPlayer())) {
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Damage of 5000 makes sure a condemned player dies from the falling anvil.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if (e.getEntityType() == EntityType.PLAYER && e.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK) {
			Player player = (Player) e.getEntity();
			if (condemned.containsKey(player)) {
				e.setDamage(5000);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player player = e.getEntity();
		if (condemned.containsKey(player)) {
			e.setDeathMessage(player.getName() + " was squashed by a falling banvil.");
			final String reason = condemned.get(player);
			// Both removals must come before the delayed kick, so the player is no longer treated
			// as condemned or awaiting.
			condemned.remove(player);
			// remove returns null when there is no Player key, so the lowercased name is tried
			// next.
			if (awaiting.remove(player) == null) {
				awaiting.remove(player.getName().toLowerCase());
			}
			log(player);
			final Location location = player.getLocation();
			// After 64 ticks, places a rose above the grave without physics and kicks the player
			// with the ban reason.
			new BukkitRunnable() {
				public void run() {
					location.getBlock().getRelative(BlockFace.UP).setType(Material.RED_ROSE, false);
					player.kickPlayer(reason);
				}
			}.runTaskLater(this, 64);
		}
	}

	@EventHandler
	public void onBlockInteract(PlayerInteractEvent e) {
		if (e.getClickedBlock() == null) {
			return;
		} else if (banvils.containsKey(e.getClickedBlock())
				|| (e.getClickedBlock().getType() == Material.RED_ROSE
						&& banvils.containsKey(e.getClickedBlock().getRelative(BlockFace.DOWN)))) {
			// A click on the rose resolves to the anvil beneath it, so both act as the same grave.
			Block block;
			if (e.getClickedBlock().getType() == Material.RED_ROSE) {
				block = e.getClickedBlock().getRelative(BlockFace.DOWN);
			} else {
				block = e.getClickedBlock();
			}
			if (e.getPlayer().getName().equals(banvils.get(block))) {
				e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
				if (block.getRelative(BlockFace.UP).getType() == Material.RED_ROSE) {
					block.getRelative(BlockFace.UP).setType(Material.AIR);
				}
				block.setType(Material.AIR);
				ItemStack item = new ItemStack(Material.RED_ROSE, 1);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName("Rose of new beginnings");
				ArrayList<String> lore = new ArrayList<String>();
				// The lore is built before delete(block), which removes the banvils entry and the
				// config date that it reads.
				lore.add("Here lies " + banvils.get(block) + ", banned on "
						+ config.getString("Bans." + banvils.get(block) + ".date"));
				meta.setLore(lore);
				item.setItemMeta(meta);
				item.addUnsafeEnchantment(Enchantment.DURABILITY, 5);
				item.addUnsafeEnchantment(Enchantment.THORNS, 3);
				// addItem returns the items that did not fit; if any are left over, the rose is
				// dropped at the grave instead.
				if (!e.getPlayer().getInventory().addItem(item).isEmpty()) {
					block.getWorld().dropItemNaturally(block.getLocation(), item);
				}
				e.setCancelled(true);
				delete(block);
				return;
			}
			e.getPlayer().sendMessage("Here lies " + banvils.get(block) + ", banned on "
					+ config.getString("Bans." + banvils.get(block) + ".date"));
			// Only a player with banvil.break who is not right-clicking can go on to act on the
			// grave block.
			if (!e.getPlayer().hasPermission("banvil.break") || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				e.setCancelled(true);
			}
		}

	}

	public void newBeginning() {
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		// Every command from a condemned player is cancelled.
		if (condemned.containsKey(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onFlowerUpdate(BlockPhysicsEvent e) {
		// Cancels physics updates for a rose above a grave anvil and for the grave anvil itself.
		if (e.getChangedType() == Material.RED_ROSE
				&& banvils.containsKey(e.getBlock().getRelative(BlockFace.DOWN))) {
			e.setCancelled(true);
		} else if (banvils.containsKey(e.getBlock())) {
			e.setCancelled(true);
		}
	}

	/**
	 * Records the grave at the player's death position, keyed by exact name, so a later grave with
	 * the same name overwrites the entry; the config is saved at once.
	 */
	private void log(Player player) {
		String[] location = { player.getLocation().getBlockX() + "", player.getLocation().getBlockY() + "",
				player.getLocation().getBlockZ() + "", player.getLocation().getWorld().getUID().toString() };
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd 'at' HH:mm:ss");
		config.set("Bans." + player.getName() + ".location", location);
		config.set("Bans." + player.getName() + ".date", dateFormat.format(new Date()));
		banvils.put(player.getLocation().getBlock(), player.getName());
		saveConfig();
	}

	/**
	 * Removes the grave from config and from banvils; the config change is saved only by onDisable
	 * or the next log().
	 */
	private void delete(Block block) {
		String name = banvils.get(block);
		config.set("Bans." + name, null);
		banvils.remove(block);
	}
}
