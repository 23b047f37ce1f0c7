/*
 * Drives LifeMC end to end through the Server class. Each test deletes the plugins folder, loads
 * the plug-ins, feeds text lines such as "join Steve", "die Steve", "use Steve DIAMOND 2" or
 * "Steve /lives", and checks what was printed and the lives files under plugins/LifeMC/Data.
 * Printed lines start with where they went, such as [Steve], [kick Steve], [broadcast] or
 * [console], so assertions match on those prefixes. Each lives file holds one integer, which tests
 * read and write directly to set up or check a case.
 */
package me.dalvarix.lifemc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import me.dalvarix.lifemc.config.SimpleYamlConfiguration;

import org.bukkit.Server;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Starts the stand-in server on an empty plugins/ folder and acts as players and the console do. */
public class LifeMCTest {
	/**
	 * Folder where LifeMC keeps one <name>.txt lives file per player.
	 */
	private static final Path DATA = Path.of("plugins", "LifeMC", "Data");
	private final PrintStream stdout = System.out;
	/**
	 * Collects everything the server, players and plug-in print; run empties it before each batch
	 * of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		if (new File("plugins").exists()) {
			// Walks in reverse order so entries come before their folders, since File.delete
			// cannot remove a folder that still holds anything.
			Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		// Redirected before the server starts so that messages printed while plug-ins load are
		// captured as well.
		System.setOut(new PrintStream(out, true));
		server = new Server();
		server.loadPlugins();
	}

	@After
	public void stop() {
		server.disablePlugins();
		System.setOut(stdout);
	}

	private String run(String... lines) throws Exception {
		// Empties the buffer so the returned text holds only what these lines produced.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString();
	}

	private static int lives(String name) throws IOException {
		// Trims the newline that store writes before parsing the count; a missing file throws.
		return Integer.parseInt(Files.readString(DATA.resolve(name + ".txt")).trim());
	}

	private static void store(String name, int lives) throws IOException {
		// Sets a player's count without the plug-in, whether or not that player is online.
		Files.writeString(DATA.resolve(name + ".txt"), lives + "\n");
	}

	@Test
	public void enablingMakesTheFoldersAndAnswersBothCommands() throws Exception {
		assertTrue(Files.isDirectory(DATA));
		// The fresh config.yml starts players at 3, which the counts in the other tests build on.
		assertTrue(Files.readString(Path.of("plugins", "LifeMC", "config.yml")).contains("startingLives: 3"));
		String said = run("join Steve", "Steve /lives", "Steve /revive");
		assertTrue(said.contains("[Steve] [LifeMC] \u00a7eLives:\u00a7a3"));
		assertTrue(said.contains("[Steve] /revive <player>"));
	}

	@Test
	public void loginGivesStartingLivesAndRefusesTheDead() throws Exception {
		// A stored 0 counts as dead, so that name is refused at login and never joins the online
		// players.
		store("Dead", 0);
		String said = run("join Steve", "join Dead");
		assertEquals(3, lives("Steve"));
		assertTrue(said.contains("[kick Dead] [LifeMC] Out of lives!"));
		assertNull(server.getPlayer("Dead"));
	}

	@Test
	public void dyingCostsALifeAndTheLastOneLocksOut() throws Exception {
		run("join Steve", "die Steve");
		assertEquals(2, lives("Steve"));
		store("Steve", 1);
		run("use Steve DIRT 5");
		Player steve = server.getPlayer("Steve");
		String said = run("die Steve");
		// 1 - 1 = 0: the last life gone, the hand holding the dirt is cleared, Steve is kicked and
		// the server is told.
		assertEquals(0, lives("Steve"));
		assertNull(steve.getInventory().getItemInHand());
		assertTrue(said.contains("[kick Steve] [LifeMC] You have ran out of lives!"));
		assertTrue(said.contains("[broadcast] [LifeMC]\u00a74Steve\u00a7c has ran out of lives!"));
		assertFalse(server.getOfflinePlayer("Steve").isOnline());
	}

	@Test
	public void eatingADiamondGivesALifeUpToTheMaximum() throws Exception {
		// Using 2 diamonds eats one: lives go from 3 to 4 and 1 diamond stays in hand.
		run("join Steve", "use Steve DIAMOND 2");
		assertEquals(4, lives("Steve"));
		assertEquals(1, server.getPlayer("Steve").getInventory().getItemInHand().getAmount());
		store("Steve", 9);
		// From 9 the last diamond gives the tenth life, and with the stack used up the hand is
		// emptied.
		assertTrue(run("use Steve DIAMOND 1").contains("You have gained a life!"));
		assertNull(server.getPlayer("Steve").getInventory().getItemInHand());
		// At 10, the maximum here, more diamonds are refused and the count stays 10.
		assertTrue(run("use Steve DIAMOND 3").contains("Reached maximum lives!"));
		assertEquals(10, lives("Steve"));
	}

	@Test
	public void livesShowsOwnAndOthersCounts() throws Exception {
		store("Alex", 7);
		String said = run("join Steve", "Steve /lives", "Steve /lives Alex");
		assertTrue(said.contains("[Steve] [LifeMC] \u00a7eLives:\u00a7a3"));
		assertTrue(said.contains("[Steve] [LifeMC] \u00a76Alex\u00a7e has \u00a7a7\u00a7e lives!"));
	}

	@Test
	public void buyingTakesTheCostFromIConomy() throws Exception {
		Files.createDirectories(Path.of("plugins", "iConomy"));
		Files.writeString(Path.of("plugins", "iConomy", "accounts.properties"), "Steve=120\n");
		// Two lives at 50 each take 100 of the 120, leaving 20.0 and raising lives from 3 to 5.
		run("join Steve", "Steve /lives buy 2");
		assertEquals(5, lives("Steve"));
		assertTrue(Files.readString(Path.of("plugins", "iConomy", "accounts.properties")).contains("Steve=20.0"));
		// 20.0 is below the 50 one more life costs, so nothing changes.
		assertTrue(run("Steve /lives buy 1").contains("You don't have enough money!"));
		assertEquals(5, lives("Steve"));
		assertTrue(run("Steve /lives buy cost").contains("Life Cost: \u00a7f50.0"));
	}

	@Test
	public void opsEditLivesAndZeroKicks() throws Exception {
		String said = run("join Alex op", "join Steve", "Alex /lives add Steve 2");
		assertEquals(5, lives("Steve"));
		assertTrue(said.contains("[Steve] [LifeMC] \u00a7eYou now have \u00a7a5\u00a7e lives!"));
		// Removing 9 from 5 stops at 0 rather than going negative, which kicks Steve.
		said = run("Alex /lives remove Steve 9");
		assertEquals(0, lives("Steve"));
		assertTrue(said.contains("[kick Steve] [LifeMC] Out of lives!"));
		assertTrue(said.contains("has lost all their lives!"));
		run("Alex /lives set Steve 4");
		assertEquals(4, lives("Steve"));
	}

	@Test
	public void reviveGivesOneLifeForTheReviversLives() throws Exception {
		store("Steve", 0);
		// Alex goes from 3 lives to 1 and Steve from 0 to 1, so a revive costs the reviver 2 here.
		String said = run("join Alex", "Alex /revive Steve");
		assertEquals(1, lives("Steve"));
		assertEquals(1, lives("Alex"));
		assertTrue(said.contains("[broadcast] [LifeMC] \u00a76Steve\u00a7a was revived by \u00a76Alex!"));
		assertTrue(run("Alex /revive Steve").contains("This player is not dead!"));
		store("Steve", 0);
		// Alex's 1 life is below that cost of 2, so Steve stays at 0.
		assertTrue(run("Alex /revive Steve").contains("You don't have enough lives to revive this player."));
		assertEquals(0, lives("Steve"));
	}

	@Test
	public void theConsoleIsNotAPlayer() throws Exception {
		assertTrue(run("/lives").contains("[console] [LifeMC] \u00a7cYou are not a player!"));
	}

	@Test
	public void settingsAreReadAgainOnEachUse() throws Exception {
		Path config = Path.of("plugins", "LifeMC", "config.yml");
		Files.writeString(config, Files.readString(config).replace("reviveEnabled: true", "reviveEnabled: false"));
		store("Steve", 0);
		assertTrue(run("join Alex", "Alex /revive Steve").contains("Revive is not enabled on this server!"));
		// Broken YAML makes props fall back to an empty configuration, so startingLives reads 0
		// and Bob is kicked on joining.
		Files.writeString(config, "startingLives: [");
		String said = run("join Bob");
		assertTrue(said.contains("[LifeMC] Error while reading config.yml!"));
		assertTrue(said.contains("[kick Bob] [LifeMC] Out of lives!"));
	}

	@Test
	public void yamlConfigurationSavesReloadsAndRefusesBadFiles() throws Exception {
		// Gives the instance the latest loadPlugins registered, since init replaces the entry for
		// its class.
		LifeMC plugin = JavaPlugin.getPlugin(LifeMC.class);
		Files.writeString(Path.of("plugins", "LifeMC", "extra.yml"), "maxLives: 7\n");
		SimpleYamlConfiguration config = new SimpleYamlConfiguration(plugin, "extra.yml", "extra");
		config.saveFile();
		config.reloadFile();
		assertEquals(7, new SimpleYamlConfiguration(plugin, "extra.yml", "extra").getInt("maxLives"));
		Files.writeString(Path.of("plugins", "LifeMC", "extra.yml"), "maxLives: [");
		// A failed reload does not save over the file, which keeps its broken text.
		config.reloadFile();
		assertEquals("maxLives: [", Files.readString(Path.of("plugins", "LifeMC", "extra.yml")));
		Files.writeString(Path.of("plugins", "LifeMC", "bad.yml"), "maxLives: [");
		assertThrows(InvalidConfigurationException.class, () -> new SimpleYamlConfiguration(plugin, "bad.yml", "bad"));
	}

	@Test
	public void refusedFormsAndPermissions() throws Exception {
		String said = run("join Steve", "join Alex", "Steve /lives set Alex 9");
		assertTrue(said.contains("[Steve] [LifeMC] \u00a7cYou are not authorized to use this command!"));
		assertEquals(3, lives("Alex"));
		said = run("Steve /lives buy");
		assertTrue(said.contains("You must specify the amount of lives you want to buy!"));
		assertTrue(said.contains("[Steve] /lives buy <amount|cost>"));
		// A zero amount and an unknown subcommand get only the usage lines, which Command.execute
		// sends when the executor returns false.
		assertTrue(run("Steve /lives buy 0").contains("[Steve] /lives buy <amount|cost>"));
		assertTrue(run("Steve /lives foo bar").contains("[Steve] /lives buy <amount|cost>"));
		assertEquals(3, lives("Steve"));
	}

	@Test
	public void aNameCannotLeaveTheDataFolder() throws Exception {
		// The name "../x" would resolve out of Data to plugins/LifeMC/x.txt, which must not
		// appear.
		String said = run("join Alex op", "Alex /lives set ../x 5");
		assertTrue(said.contains("Invalid player name."));
		assertFalse(new File("plugins/LifeMC/x.txt").exists());
	}
}
