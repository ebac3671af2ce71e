/*
 * Sends chat mention notifications when a message contains "@" followed by an online player's
 * name, and handles a /mention help and reload command. Four chat listeners each scan the same
 * message against every online player. They split cases on the mention.use, mention.blacklist and
 * mention.bypass.blacklist permissions of the sender and the target. All texts come from the
 * plugin config and have '&' colour codes translated before sending.
 */
package com.talverex.mention;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements CommandExecutor, Listener {

	@Override
	public void onEnable() {
		// Registers this instance as a listener; without it none of the four chat handlers below
		// would ever run.
		getServer().getPluginManager().registerEvents(this, this);
		// Defaults fill in keys absent from the loaded config, so the getString calls below return
		// these texts when the file lacks them.
		getConfig().addDefault("mention-msg", "&7You were mentioned in chat by &f%mentionedby%&7!");
		getConfig().addDefault("mentioner", "&7You mentioned &f%mentioner%&7!");
		getConfig().addDefault("not-player", "&8[&3Mention&8] &7You are not a player...");
		getConfig().addDefault("reload-message-successful", "&8[&3Mention&8] &7Reload Successful.");
		getConfig().addDefault("reload-no-permission", "&8[&3Mention&8] &7No permission to reload.");
		getConfig().addDefault("mention", "&8[&3Mention&8] &7Mention players using the '&f@&7' symbol.");
		getConfig().addDefault("mention-2", "&8[&3Mention&8] &7Reload the plugin with &f/mention reload&7.");
		getConfig().addDefault("no-permission", "&cYou do not have permission to execute this command.");
		getConfig().addDefault("donator-rank", "&8[&3Mention&8] &7You need a donator rank to use this feature!");
		getConfig().addDefault("blacklist-client", "&8[&3Mention&8] &7This player can't be mentioned.");
		// Read as text and matched case-insensitively against "yes" or "true" in
		// onBypassedMention.
		getConfig().addDefault("blacklist-bypass-message-enable", "yes");
		saveDefaultConfig();
	}

	// Notifies a mentioned player who is not blacklisted
	@EventHandler
	public void onMention(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		for (Player oplayer : getServer().getOnlinePlayers()) {
			// Substring match ignoring case: "hi @steve2" contains "@Steve", so with Steve and
			// Steve2 online either may match, depending on iteration order.
			if(StringUtils.containsIgnoreCase(message, "@" + oplayer.getName())) {
				// Covers only non-blacklisted targets; with mention.use held, the next two
				// handlers cover blacklisted targets without and with bypass, so each matched
				// target fits exactly one of the three.
				if(player.hasPermission("mention.use") && !oplayer.hasPermission("mention.blacklist")) {
					// Volume and pitch are both 10.
					oplayer.playSound(oplayer.getLocation(), Sound.ENTITY_FIREWORK_BLAST, 10, 10);
					oplayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mention-msg").replace("%mentionedby%", player.getName())));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mentioner").replace("%mentioner%", oplayer.getName())));
					// Ends the scan at the first notified player, so a message naming two players
					// notifies only one of them.
					break;
				}
			}
		}
	}
	
	// Tells the sender that a blacklisted player can't be mentioned
	@EventHandler
	public void onBlacklistedMention(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		for (Player oplayer : getServer().getOnlinePlayers()) {
			if(StringUtils.containsIgnoreCase(message, "@" + oplayer.getName())) {
				// Fires only when the sender lacks bypass; the sender gets the refusal and the
				// target is not told.
				if(player.hasPermission("mention.use") && oplayer.hasPermission("mention.blacklist") && !player.hasPermission("mention.bypass.blacklist")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("blacklist-client")));
					break;
				}
			}
		}
	}
	
	// Notifies a blacklisted player when the sender may bypass the blacklist
	@EventHandler
	public void onBypassedMention(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		for (Player oplayer : getServer().getOnlinePlayers()) {
			if(StringUtils.containsIgnoreCase(message, "@" + oplayer.getName())) {
				if(player.hasPermission("mention.use") && oplayer.hasPermission("mention.blacklist") && player.hasPermission("mention.bypass.blacklist")) {
					oplayer.playSound(oplayer.getLocation(), Sound.ENTITY_FIREWORK_BLAST, 10, 10);
					oplayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mention-msg").replace("%mentionedby%", player.getName())));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mentioner").replace("%mentioner%", oplayer.getName())));
					// matches needs the whole value to fit: "Yes" or "TRUE" pass, "yes please"
					// does not.
					if(getConfig().getString("blacklist-bypass-message-enable").matches("(?i)yes|true")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("blacklist-bypass")));
					}
					break;
				}
			}
		}
	}

	// Tells senders without permission that mentions need a donator rank
	@EventHandler
	public void onMentionWithoutPermission(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		for (Player oplayer : getServer().getOnlinePlayers()) {
			if(StringUtils.containsIgnoreCase(message, "@" + oplayer.getName())) {
				// Any mentioned online name triggers the reminder; the break sends it once per
				// message, however many names appear.
				if(!player.hasPermission("mention.use")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("donator-rank")));
					break;
				}
			}
		}
	}

	/**
	 * Returns true on every path, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("not-player")));
			return true;
		} else {
			// Compares the alias the sender typed; any other alias does nothing.
			if (! label.equalsIgnoreCase("mention")) {
				return true;
			}
			// A sender gets either donator-rank or the mention help line, depending on
			// mention.use, plus mention-2 when they hold mention.reload.
			if (args.length == 0) {
				if(! sender.hasPermission("mention.use")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("donator-rank")));
				}
				if(sender.hasPermission("mention.use")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mention")));
				}
				if(sender.hasPermission("mention.reload")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mention-2")));
				}
				return true;
				}
			
			if (args[0].equalsIgnoreCase("reload")) {
				// Operators may reload even without mention.reload.
				if(!sender.hasPermission("mention.reload") && !sender.isOp()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("reload-no-permission")));
					return true;
				}
				// reloadConfig reads the file from disk first; saveConfig then writes that loaded
				// config back out.
				reloadConfig();
				saveConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("reload-message-successful")));
				return true;
			}
			// Any other first argument is accepted silently with no reply.
			return true;
		}
	}
}
