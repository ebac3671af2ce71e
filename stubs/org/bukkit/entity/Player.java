// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String... nameAndPermissions) {
		super(nameAndPermissions);
	}

	public Object getLocation() {
		return null;
	}

	public void playSound(Object location, Sound sound, float volume, float pitch) {
		// Records the sound as a message line instead of playing it.
		sendMessage("sound " + sound);
	}
}
