// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Unlike Bukkit, which also lowercases the code letter, this stub leaves its case.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
