// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			write(getClass().getResourceAsStream("/config.yml"));
		}
	}

	public void reloadConfig() {
		config = new FileConfiguration();
		config.defaults.putAll(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		try (InputStream in = new FileInputStream(configFile)) {
			// Top-level keys only: nested maps stay plain values rather than sections as in
			// Bukkit.
			config.values.putAll(new Yaml().load(in));
		} catch (IOException e) {
			// No config.yml yet: the defaults serve.
		}
	}

	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setWidth(Integer.MAX_VALUE);
		write(new ByteArrayInputStream(new Yaml(options).dump(config.values).getBytes(StandardCharsets.UTF_8)));
	}

	private void write(InputStream in) {
		try {
			configFile.getParentFile().mkdirs();
			Files.copy(in, configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// Bukkit's saveConfig logs a failed write; this stub throws instead.
			throw new IllegalStateException(e);
		}
	}
}
