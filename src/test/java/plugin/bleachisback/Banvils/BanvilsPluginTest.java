/*
 * Exercises the Banvils plugin against an in-memory Server, reading results from the public fields
 * of the server, world and players. Each test builds a fresh world with Alice at 0,65,0 and Bob at
 * 4,65,0, grants Bob banvil.summon and loads the plugin into a temporary folder, which runs
 * onEnable before the test body. Commands go in as Bob through dispatchCommand, time passes only
 * through tick, and events are fired straight at the plugin manager to see whether the plugin
 * cancels or changes them.
 */
package plugin.bleachisback.Banvils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BanvilsPluginTest {
	static Logger log = Logger.getLogger("Banvils"); // held, so that its filter stays
	/**
	 * Static and never cleared, so it also holds messages logged during earlier tests.
	 */
	static List<String> logged = new ArrayList<>();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server = new Server();
	World world = new World();
	Player alice = new Player(server, "Alice", new Location(world, 0, 65, 0));
	Player bob = new Player(server, "Bob", new Location(world, 4, 65, 0));
	/**
	 * Ground ends at y 64, so Alice's feet block at y 65 is air; the tests expect her anvil grave
	 * here and the flower one block above.
	 */
	Block grave = new Block(world, 0, 65, 0);
	Block flower = new Block(world, 0, 66, 0);
	JavaPlugin plugin;

	static {
		// Because add returns true, the filter stores each message and still lets the record
		// through.
		log.setFilter(record -> logged.add(record.getMessage()));
	}

	/**
	 * Both setup steps come first because load enables the plugin at once.
	 */
	@Before
	public void enable() throws Exception {
		server.worlds.add(world);
		bob.permissions.add("banvil.summon");
		plugin = JavaPlugin.load(server, folder.getRoot());
	}

	void banvil(String line) {
		server.dispatchCommand(bob, "banvil " + line);
	}

	void tick(int ticks) {
		for (int t = 0; t < ticks; t++) {
			server.tick();
		}
	}

	/**
	 * 120 ticks is how long the first test waits before both grave blocks stand.
	 */
	void graves() {
		banvil("Alice");
		banvil("Bob");
		tick(120);
	}

	boolean cancelled(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	boolean click(Player player, Action action, Block block) {
		return cancelled(new PlayerInteractEvent(player, action, block));
	}

	/**
	 * The config sits in a folder named after the plugin inside the data root.
	 */
	String config() throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "Banvils/config.yml").toPath()));
	}

	@Test
	public void banvilDropsAnvilThenBansKillsAndLeavesGrave() throws Exception {
		// The lowercase name still finds Alice because getPlayer ignores case, and the words after
		// it become the reason.
		banvil("alice was rude");
		// After 40 ticks she looks straight up, is banned by Bob, is in survival and still has
		// full health.
		tick(40);
		assertEquals(-90F, alice.getLocation().pitch, 0);
		assertArrayEquals(new String[] { "was rude", "Bob" }, server.bans.entries.get("Alice"));
		assertEquals(GameMode.SURVIVAL, alice.gameMode);
		assertEquals(20, alice.getHealth(), 0);
		// By tick 60 the warning and death message have reached Bob, and her entry with position
		// and world id is saved.
		tick(20);
		assertEquals("[§4The banvil cometh!, Alice was squashed by a falling banvil.]", bob.messages.toString());
		assertTrue(config().contains("Alice:\n    location: ['0', '65', '0', " + world.id + "]\n    date: 20"));
		// By tick 120 the anvil has become her grave with a red rose on top, and she is no longer
		// online.
		tick(60);
		assertEquals("ANVIL RED_ROSE", grave.getType() + " " + flower.getType());
		assertFalse(server.players.contains(alice));
	}

	@Test
	public void condemnedPlayersArePinned() {
		banvil("Alice");
		// Her move is cancelled and she ends up at the event's from point, x 2, while Bob still
		// moves freely.
		assertTrue(cancelled(new PlayerMoveEvent(alice, grave.getLocation().add(2, 0, 0))));
		assertEquals(2, alice.getLocation().x, 0);
		assertFalse(cancelled(new PlayerMoveEvent(bob, bob.getLocation())));
		// Her teleports and commands are refused, and falling-block damage of 1 is raised to 5000.
		assertFalse(alice.teleport(bob.getLocation()));
		assertTrue(cancelled(new PlayerCommandPreprocessEvent(alice)));
		EntityDamageEvent hit = new EntityDamageEvent(alice, EntityDamageEvent.DamageCause.FALLING_BLOCK, 1);
		cancelled(hit);
		assertEquals(5000, hit.damage, 0);
	}

	@Test
	public void refusedBanvilsLeavePlayersWaitingForClearSky() {
		// Alice lacks banvil.summon and Bob names no player, so one is refused and the other gets
		// the usage line sent when onCommand returns false.
		server.dispatchCommand(alice, "banvil Bob");
		server.dispatchCommand(bob, "banvil");
		new Block(world, 0, 80, 0).setType(Material.STONE);
		new Block(world, 4, 64, 0).setType(Material.CHEST);
		banvil("Alice");
		banvil("Bob");
		// Carol is not online yet, but the later move shows she is still banned once she appears.
		banvil("carol");
		assertEquals("[§4You don't have permission for that!]", alice.messages.toString());
		assertEquals("/banvil <player> [reason]", bob.messages.get(0));
		assertEquals("§4That player has eluded the skies!", bob.messages.get(3));
		assertEquals("§4That player does not exist within the realm of the almighty Banvil", bob.messages.get(5));
		// With stone at y 80 over Alice, her move bans no one.
		cancelled(new PlayerMoveEvent(alice, null));
		assertTrue(server.bans.entries.isEmpty());
		new Block(world, 0, 80, 0).setType(Material.AIR);
		// Once the stone is gone, a move alone, with no ticks, bans the waiting players with the
		// default reason.
		cancelled(new PlayerMoveEvent(alice, null));
		cancelled(new PlayerMoveEvent(new Player(server, "Carol", new Location(world, 8, 65, 0)), null));
		assertEquals("[Alice, Carol]", server.bans.entries.keySet().toString());
		assertEquals("The banvil cometh and the banvil taketh away", server.bans.entries.get("Alice")[0]);
	}

	@Test
	public void gravesStandUntilTheBannedClearThem() throws Exception {
		graves();
		// Physics on either grave block is cancelled, but a rose elsewhere is left alone.
		assertTrue(cancelled(new BlockPhysicsEvent(grave, Material.AIR)));
		assertTrue(cancelled(new BlockPhysicsEvent(flower, Material.RED_ROSE)));
		assertFalse(cancelled(new BlockPhysicsEvent(new Block(world, 8, 66, 0), Material.RED_ROSE)));
		String inscription = "Here lies Alice, banned on " + plugin.getConfig().getString("Bans.Alice.date");
		// Without banvil.break a left click on a grave is cancelled and shows its inscription with
		// the stored date.
		assertTrue(click(bob, Action.LEFT_CLICK_BLOCK, grave));
		assertEquals(inscription, bob.messages.get(bob.messages.size() - 1));
		bob.permissions.add("banvil.break");
		// With banvil.break, right clicks on a grave stay cancelled while left clicks go through.
		assertTrue(click(bob, Action.RIGHT_CLICK_BLOCK, grave));
		assertFalse(click(bob, Action.LEFT_CLICK_BLOCK, grave));
		// After Alice takes her rose, one lightning effect has struck, both blocks are air, and
		// the rose in her first slot carries the inscription as lore.
		click(alice, Action.RIGHT_CLICK_BLOCK, flower);
		assertEquals(1, world.strikes.size());
		assertEquals("AIR AIR", grave.getType() + " " + flower.getType());
		ItemStack rose = alice.inventory.items.get(0);
		assertEquals("Rose of new beginnings [" + inscription + "] {DURABILITY=5, THORNS=3}",
				rose.meta.displayName + " " + rose.meta.lore + " " + rose.enchantments);
		// 36 roses fill every slot, so the rose from Bob's own grave cannot be added and is
		// dropped into the world.
		for (int i = 0; i < 36; i++) {
			bob.inventory.addItem(rose);
		}
		click(bob, Action.LEFT_CLICK_BLOCK, new Block(world, 4, 65, 0));
		assertEquals(1, world.drops.size());
		// With both graves gone, disabling saves an empty Bans section.
		plugin.onDisable();
		assertEquals("Bans: {}\n", config());
	}

	@Test
	public void enableCopiesConfigAndKnowsGravesThatStillStand() throws Exception {
		// The bundled default config is copied on enable and starts with no bans.
		assertEquals("Bans: {}\n", config());
		assertTrue(logged.contains("Banvils v1.0 is enabled"));
		graves();
		new Block(world, 4, 65, 0).setType(Material.AIR);
		plugin.onDisable();
		assertTrue(logged.contains("Banvils is disabled"));
		// A server without this world cannot check Bob's removed grave, so his entry stays; the
		// next server, which has the world, drops it.
		JavaPlugin.load(new Server(), folder.getRoot()).onDisable();
		assertTrue(config().contains("Bob:"));
		server = new Server();
		server.worlds.add(world);
		JavaPlugin.load(server, folder.getRoot()).onDisable();
		assertFalse(config().contains("Bob:"));
		// The field now points at the newest server, whose plugin still guards Alice's standing
		// grave.
		assertTrue(click(bob, Action.LEFT_CLICK_BLOCK, grave));
	}
}
