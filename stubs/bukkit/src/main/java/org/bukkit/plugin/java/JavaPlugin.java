// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;

/** A plug-in; the host creates it from the main class of its plugin.yml and then calls init. */
public abstract class JavaPlugin {
	private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
	private Server server;
	private URL description;
	private File dataFolder;

	public void init(Server server, URL description, String name) {
		this.server = server;
		this.description = description;
		this.dataFolder = new File("plugins", name);
		loaded.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(loaded.get(type));
	}

	public Server getServer() {
		return server;
	}

	public Command getCommand(String name) {
		return server.getCommand(name);
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** Opens a file of the plug-in's jar, beside its plugin.yml, or gives null. */
	public InputStream getResource(String name) {
		try {
			return new URL(description, name).openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		try (InputStream in = getResource(name)) {
			dataFolder.mkdirs();
			if (replace || !out.exists()) {
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			System.err.println("Could not save " + name + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
