// Stand-in for a Bukkit (Minecraft) server, which no registry here serves: it loads the plug-ins
// found on the class path and reads console lines in place of players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return permits(permission, true);
		}
	};

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				System.out.println("[server] Not understood: " + line + " (" + e + ")");
			}
		}
		server.disablePlugins();
	}

	/** Creates and loads the main class of each plugin.yml on the class path, then enables them all. */
	@SuppressWarnings("unchecked")
	public void loadPlugins() throws Exception {
		for (URL url : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
			Map<String, Object> yml;
			try (InputStream in = url.openStream()) {
				yml = new Yaml().load(in);
			}
			String name = (String) yml.get("name");
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
			plugin.init(this, url, name);
			pluginManager.addPlugin(name, plugin);
			((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of()))
					.forEach((command, entry) -> commands.put(command, new Command(String.valueOf(entry.get("usage")))));
			((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
					.forEach((permission, entry) -> permissionDefaults.put(permission, String.valueOf(entry.get("default"))));
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onEnable();
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	/** Carries out one console line: join, die, use, or a command typed by a player or the console. */
	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		Player player = words.length > 1 ? getPlayer(words[1]) : null;
		if (words[0].equals("join") && words.length > 1) {
			join(new Player(this, words[1], words.length > 2 && words[2].equals("op")));
		} else if (words[0].startsWith("/")) {
			command(console, words);
		} else if (words.length > 1 && words[1].startsWith("/") && getPlayer(words[0]) != null) {
			command(getPlayer(words[0]), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("die") && player != null) {
			pluginManager.callEvent(new EntityDeathEvent(player));
		} else if (words[0].equals("use") && player != null && words.length == 4) {
			player.setItemInHand(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
			pluginManager.callEvent(new PlayerInteractEvent(player, player.getInventory().getItemInHand()));
		} else if (!line.isBlank()) {
			System.out.println("[server] Not understood (is the player online?): " + line);
		}
	}

	private void join(Player player) throws ReflectiveOperationException {
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			online.put(player.getName(), player);
		} else {
			kick(player.getName(), event.getKickMessage());
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			System.err.println("Error in /" + label + ": " + e);
		}
	}

	/** Ops have each permission whose plugin.yml default is true or op, others only the true ones. */
	public boolean permits(String permission, boolean op) {
		// A default of not op grants nothing here, unlike Bukkit, where it grants the permission
		// to players who are not ops.
		String value = permissionDefaults.getOrDefault(permission, "op");
		return value.equals("true") || op && value.equals("op");
	}

	public void kick(String name, String reason) {
		online.remove(name);
		System.out.println("[kick " + name + "] " + reason);
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Needs the exact name, unlike Bukkit's getPlayer, which also matches case-insensitively and
	 * by the start of a name.
	 */
	public Player getPlayer(String name) {
		return online.get(name);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return online.containsKey(name) ? online.get(name) : new OfflinePlayer(this, name);
	}

	/**
	 * Prints and returns nothing, unlike Bukkit, which sends the message to online players and
	 * returns how many received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}
}
