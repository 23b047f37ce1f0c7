// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A flat YAML map of keys to values, read and written with snakeyaml. */
public class YamlConfiguration {
	/**
	 * Keys are kept flat, so a dotted path such as a.b finds nothing here, unlike Bukkit, where it
	 * walks into nested sections.
	 */
	private Map<String, Object> values = new LinkedHashMap<>();

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader in = new FileReader(file)) {
			Object map = new Yaml().load(in);
			if (map != null && !(map instanceof Map)) {
				throw new InvalidConfigurationException(file + " does not hold a map");
			}
			values = new LinkedHashMap<>();
			if (map != null) {
				((Map<?, ?>) map).forEach((key, value) -> values.put(String.valueOf(key), value));
			}
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		}
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number ? ((Number) values.get(key)).intValue() : 0;
	}

	public double getDouble(String key) {
		return values.get(key) instanceof Number ? ((Number) values.get(key)).doubleValue() : 0.0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}
}
