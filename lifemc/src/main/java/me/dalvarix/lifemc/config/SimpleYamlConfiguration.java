package me.dalvarix.lifemc.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ConcurrentModificationException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleYamlConfiguration extends YamlConfiguration {
    File file;
    
    public SimpleYamlConfiguration(JavaPlugin plugin, String fileName, String name) throws InvalidConfigurationException {
        String folderPath = plugin.getDataFolder().getAbsolutePath() + File.separator;
        this.file = new File(folderPath + fileName);
        // With no file on disk and no bundled default, the configuration starts empty and nothing
        // is written until saveFile.
        if (!this.file.exists()) {
            // Only copy out and load the file when the plugin jar bundles a default
            InputStream internal = plugin.getResource(fileName);
            if (internal != null) {
                plugin.saveResource(fileName, false);
                try {
                    internal.close();
                    load(this.file);
                } catch (Exception e) {
                    // Any load failure is rethrown with only its message.
                    throw new InvalidConfigurationException(e.getMessage());
                }
            }
        } else {
            try {
                load(this.file);
            } catch (Exception e) {
                throw new InvalidConfigurationException(e.getMessage());
            }
        }
    }
    
    public File getInternalFile() {
        return this.file;
    }
    
    public boolean loadFile() {
        try {
            load(this.file);
            return true;
        } catch (IOException | InvalidConfigurationException e) {
            // a load failure keeps the contents in memory and is told by returning false
            return false;
        }
    }
    
    public void reloadFile() {
        // Writes the in-memory contents back to the file only once it has loaded, so a file
        // that fails to load keeps its edits.
        if (loadFile()) saveFile();
    }
    
    public void saveFile() {
        try {
            if (this.file == null) return;
            save(this.file);
        } catch (ConcurrentModificationException e) {
            // Retries until a save finishes without a ConcurrentModificationException, so every
            // retry writes the latest contents.
            saveFile();
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }
}
