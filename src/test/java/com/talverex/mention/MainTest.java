/*
 * Runs the plugin on the stub server by feeding it scripted "Name: text" lines, then checks what
 * each receiver got against a regex. Each start() builds a new server that loads and enables the
 * plugin with the temporary folder as its plugins folder, and replaces the earlier receivers.
 * Tests that restart therefore see the config file that the earlier run wrote or that the test
 * edited.
 */
package com.talverex.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private Server server;
	/**
	 * Online players in the order given to start(), then the console, so an index picks a
	 * receiver: with three players, index 3 is the console.
	 */
	private List<CommandSender> receivers;

	private void start(String... players) throws Exception {
		server = new Server(plugins.getRoot(), players);
		receivers = new ArrayList<CommandSender>(server.getOnlinePlayers());
		receivers.add(server.console);
	}

	/**
	 * Joins all messages with newlines and matches the whole text. Since "." does not cross a
	 * newline, each ".*" stays inside one message, and an empty pattern demands that nothing was
	 * received.
	 */
	private void assertGot(int receiver, String pattern) {
		String received = String.join("\n", receivers.get(receiver).received);
		assertTrue(received, received.matches(pattern));
	}

	private Path config() {
		return plugins.getRoot().toPath().resolve("Mention/config.yml");
	}

	@Test
	public void chatMentionsByPermission() throws Exception {
		start("Red:mention.use", "Blue", "Gold", "Plain", "Black:mention.blacklist", "Boss:mention.use,mention.bypass.blacklist");
		server.handle("Red: hi @blue and @Gold");
		server.handle("Plain: @Blue @Gold");
		server.handle("Red: @Black");
		server.handle("Boss: @Black");
		assertGot(0, ".*You mentioned \u00a7fBlue.*\n.*can't be mentioned.*");
		assertGot(1, "sound ENTITY_FIREWORK_BLAST\n.*by \u00a7fRed.*");
		assertGot(2, "");
		assertGot(3, ".*donator rank.*");
		assertGot(4, "sound ENTITY_FIREWORK_BLAST\n.*by \u00a7fBoss.*");
		assertGot(5, ".*You mentioned \u00a7fBlack.*\n.*bypass.*");
		// In YAML "no" reads as false. The pattern after the restart has no newline, so Boss must
		// get just the one line without the bypass notice.
		Files.write(config(), "blacklist-bypass-message-enable: no".getBytes());
		// The restart reindexes receivers, so Boss is now index 0.
		start("Boss:mention.use,mention.bypass.blacklist", "Black:mention.blacklist");
		server.handle("Boss: @Black");
		assertGot(0, ".*You mentioned \u00a7fBlack.*");
	}

	@Test
	public void mentionCommandShowsHelp() throws Exception {
		start("Red:mention.use,mention.reload", "Blue");
		// With no "Name: " prefix the line comes from the console, which is index 2 here.
		server.handle("/mention");
		server.handle("Red: /mention");
		server.handle("Red: /mention unknown");
		server.handle("Blue: /mention");
		assertGot(2, ".*not a player.*");
		assertGot(0, ".*symbol.*\n.*reload.*");
		assertGot(1, ".*donator rank.*");
	}

	@Test
	public void firstStartWritesConfigAndLaterStartKeepsEdit() throws Exception {
		start();
		// The relative path resolves against the working directory, so this compares the bundled
		// resource with the copy written on first start.
		assertEquals(Files.readAllLines(Paths.get("src/main/resources/config.yml")), Files.readAllLines(config()));
		Files.write(config(), "donator-rank: Edited".getBytes());
		start("Red");
		server.handle("Red: @Red");
		// The whole text must equal "Edited", so Red, who lacks mention.use, got the edited
		// donator-rank text as its only message.
		assertGot(0, "Edited");
	}

	@Test
	public void reloadNeedsPermissionAndReadsEditedFile() throws Exception {
		start("Red", "Op:op", "Admin:mention.reload");
		Files.write(config(), "reload-message-successful: Done".getBytes());
		server.handle("Red: /mention reload");
		server.handle("Op: /mention reload");
		server.handle("Admin: /mention reload");
		// Op has only the "op" entry, not mention.reload, yet gets "Done", so the plugin also
		// accepts op status.
		assertGot(0, ".*No permission.*");
		assertGot(1, "Done");
		assertGot(2, "Done");
		// After three reloads the file's first line is still the edit.
		assertEquals("reload-message-successful: Done", Files.readAllLines(config()).get(0));
	}
}
