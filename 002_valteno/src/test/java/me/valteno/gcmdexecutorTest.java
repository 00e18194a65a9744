/*
 * Drives gfake end to end through the server loop in run, checking the lines each receiver gets
 * plus what the plug-in writes to the "Minecraft" logger, captured as LOG lines in the same
 * stream. Tests that act as Bob op him first, since an operator passes every node check. The node
 * test instead grants exactly one node per run.
 */
package me.valteno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class gcmdexecutorTest {
	
	// Loads this part into the stand-in server, types the lines and returns what every receiver got,
	// with what the "Minecraft" log got as "LOG: message".
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
		Logger log = Logger.getLogger("Minecraft");
		// Prints into the same stream as the messages, so log lines and chat interleave in the
		// order they happened.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { print.println("LOG: " + record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		log.addHandler(handler);
		try {
			Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), print);
		} finally {
			// The logger is shared by the whole process; without removal, handlers from earlier
			// runs would pile up and keep receiving later runs' records.
			log.removeHandler(handler);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
	
	static long count(String out, String text) {
		return out.lines().filter(line -> line.contains(text)).count();
	}
	
	@Test
	void helpForFewerThanTwoArguments() throws Exception {
		String out = run("join Bob", "Bob: /gfake in");
		assertEquals(5, count(out, "Bob: "), out);
		assertTrue(out.startsWith("Bob: \u00a76--- ValteNo Help (1/1) ---"), out);
	}
	
	// An operator passes without any node, and so does the console.
	@Test
	void fakeJoinBroadcastsSenderOrNameAndLogs() throws Exception {
		String out = run("join Bob", "join Ann", "op Bob", "Bob: /gfake in me", "Bob: /gfake in Alex", "gfake in me");
		assertTrue(out.contains("Ann: \u00a7eBob joined the game.") && out.contains("Ann: \u00a7eAlex joined the game."), out);
		assertTrue(out.contains("Ann: \u00a7eCONSOLE joined the game."), out);
		// The log names the sender and adds "as NAME" only when a name other than me was given.
		assertTrue(out.contains("LOG: [ValteNo] Bob faked a login.") && out.contains("LOG: [ValteNo] Bob faked a login as Alex."), out);
	}
	
	@Test
	void fakeLeaveBroadcastsSenderOrNameAndLogs() throws Exception {
		String out = run("join Bob", "join Ann", "op Bob", "Bob: /gfake out me", "Bob: /gfake out Alex");
		assertTrue(out.contains("Ann: \u00a7eBob left the game.") && out.contains("Ann: \u00a7eAlex left the game."), out);
		assertTrue(out.contains("LOG: [ValteNo] Bob faked a logout.") && out.contains("LOG: [ValteNo] Bob faked a logout as Alex."), out);
	}
	
	@Test
	void imitateMakesTargetSpeak() throws Exception {
		// Bob, an operator, speaks as Ann, and the broadcast reaches Bob too.
		assertTrue(run("join Bob", "join Ann", "op Bob", "Bob: /gfake imitate Ann hello there").contains("Bob: <Ann> hello there"));
	}
	
	@Test
	void eachSubcommandChecksItsOwnNode() throws Exception {
		String[] nodes = {"gfake.me.in", "gfake.any.in", "gfake.me.out", "gfake.any.out", "gfake.imitate"};
		String[] shown = {"Bob joined", "Alex joined", "Bob left", "Alex left", "<Ann> hi"};
		for (int i = 0; i < 5; i++) {
			String out = run("join Bob", "join Ann", "perm Bob " + nodes[i], "Bob: /gfake in me", "Bob: /gfake in Alex",
					"Bob: /gfake out me", "Bob: /gfake out Alex", "Bob: /gfake imitate Ann hi");
			assertEquals(4, count(out, "Bob: \u00a7cYou don't have permissions to use this command!"), out);
			assertEquals(1, count(out, "Ann: "), out);
			// Three copies, because the broadcast goes to Bob, Ann and the console.
			assertEquals(3, count(out, shown[i]), out);
		}
	}
	
	@Test
	void imitateRefusesTooFewArgumentsCommandsAndOfflineTargets() throws Exception {
		String out = run("join Bob", "op Bob", "Bob: /gfake imitate Bob", "Bob: /gfake imitate Bob /gfake in X", "Bob: /gfake imitate Carl hi");
		// Seven lines: five of help, one refusal for the command message, and the usage line for
		// the offline Carl.
		assertEquals(7, count(out, "Bob: "), out);
		assertEquals(1, count(out, "ValteNo Help"), out);
		assertEquals(1, count(out, "Imitated messages cannot be commands!"), out);
		// The usage is printed only when the executor returns false, so the offline target ends in
		// that line.
		assertTrue(out.endsWith("Bob: /gfake in|out <player/me>, or /gfake imitate <player> <message>\n"), out);
	}
	
	@Test
	void unknownSubcommandGetsUsage() throws Exception {
		assertEquals("CONSOLE: /gfake in|out <player/me>, or /gfake imitate <player> <message>\n", run("gfake what now"));
	}
}
