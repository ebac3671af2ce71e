// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
	public final Map<String, Object> values = new LinkedHashMap<>();
	public final Map<String, Object> defaults = new LinkedHashMap<>();

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public String getString(String path) {
		// Paths are flat keys here, with no dotted nesting as in Bukkit.
		return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
	}
}
