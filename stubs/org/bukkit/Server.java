// Stand-in for the Bukkit server: see the README.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final CommandSender console = new CommandSender("CONSOLE");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, String... players) throws ReflectiveOperationException {
		for (String player : players) {
			this.players.put(player.split(":")[0], new Player(player.split("[:,]")));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(new File("plugins"), args);
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			server.handle(in.nextLine());
		}
	}

	public void handle(String line) throws ReflectiveOperationException {
		String[] parts = line.split(": ", 2);
		String text = parts[parts.length - 1];
		CommandSender sender = parts.length > 1 ? players.get(parts[0]) : console;
		if (text.startsWith("/")) {
			String[] words = text.substring(1).split(" ");
			// Bukkit sends the command's usage message when onCommand returns false; this stub
			// drops the result.
			if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
				((CommandExecutor) plugin).onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				sender.sendMessage("Unknown command.");
			}
		} else if (sender instanceof Player) {
			// Only the event fires: Bukkit would then show the line to the event's recipients,
			// which this stub never does.
			pluginManager.callEvent(new AsyncPlayerChatEvent((Player) sender, text));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
