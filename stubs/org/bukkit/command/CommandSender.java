// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandSender {
	public final List<String> received = new ArrayList<>();
	private final List<String> nameAndPermissions;

	public CommandSender(String... nameAndPermissions) {
		this.nameAndPermissions = Arrays.asList(nameAndPermissions);
	}

	public String getName() {
		return nameAndPermissions.get(0);
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String name) {
		return nameAndPermissions.indexOf(name) > 0;
	}

	public boolean isOp() {
		// Op is just a listed "op" entry and, unlike in Bukkit, grants no other permission.
		return hasPermission("op");
	}
}
