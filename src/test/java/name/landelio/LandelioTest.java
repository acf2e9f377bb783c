/*
 * Tests the mod end to end by starting StandInServer in a separate JVM inside a fresh temporary
 * folder, with Alice online and Bob online as an operator, typing command lines into its input and
 * checking the merged output. run() drives each session and turns any line starting with '{' into
 * the config file between commands; ping() builds on run() to cut out just what Bob receives.
 */
package name.landelio;

import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Drives the mod through the stand-in server as the README starts it, with Alice and Bob, an operator. */
class LandelioTest {
    /**
     * Relative to the working directory; the server runs inside it, so its config folder lands
     * here.
     */
    private final Path dir = Files.createTempDirectory(Path.of(""), "server");
    private final Path config = dir.resolve("config/landelio.json");

    /**
     * Needed because the field initializer throws a checked IOException, which an implicit
     * constructor cannot declare.
     */
    LandelioTest() throws Exception {
    }

    /** Types the lines and returns all the server printed; a line starting with '{' is written as the config once the lines before it have run. */
    private String run(String... lines) throws Exception {
        // Merging stderr into stdout lets logged warnings be asserted along with the messages.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"), "net.minecraft.StandInServer", "Alice", "Bob:op")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8));
        StringBuilder printed = new StringBuilder();
        // Closing stdin after the last line ends the server's read loop, so the process exits and
        // the output below reaches its end.
        try (PrintWriter in = new PrintWriter(server.getOutputStream(), true, UTF_8)) {
            for (String line : lines) {
                if (line.startsWith("{")) {
                    // Its reply, ending in 'command: wait', shows that the mod's loading and every
                    // earlier line have run, so the new file is in place before any later reload.
                    in.println("console wait");
                    for (String l; !(l = out.readLine()).endsWith("command: wait"); ) {
                        printed.append(l).append('\n');
                    }
                    Files.writeString(config, line);
                } else {
                    in.println(line);
                }
            }
        }
        out.lines().forEach(l -> printed.append(l).append('\n'));
        return printed.toString();
    }

    /** What Bob receives when Alice pings him with this pingMessage, reloaded. */
    private String ping(String message) throws Exception {
        String out = run("{\"pingMessage\": \"" + message + "\"}", "console reload ping", "Alice ping Bob");
        // 8 is the length of "to Bob: "; the text ends where the sound line begins.
        return out.substring(out.indexOf("to Bob: ") + 8, out.indexOf("\nsound"));
    }

    @Test
    void loadingWritesTheDefaultsThenReadsTheEditedFile() throws Exception {
        assertTrue(run().contains("your friend pinger mod is loading"));
        String defaults = Files.readString(config);
        assertTrue(defaults.startsWith("{\n  \"pingMessage\": \"<yellow>🔔 You have been pinged by %player:displayname%! 🔔\",\n"), defaults);
        // No reload follows: the next start reads the edited file, giving red, #FF5555.
        Files.writeString(config, defaults.replace("<yellow>", "<red>"));
        assertTrue(run("Alice ping Bob").contains("to Bob: [#FF5555]🔔 You have been pinged by [/]"));
    }

    @Test
    void pingReachesAnOnlineTargetFromAPlayerOnly() throws Exception {
        // The bell plays at Bob, the second argument, at x 10; Carol is not online, and her error
        // has no result line because the server catches it.
        assertEquals("to Bob: [#FFFF55]🔔 You have been pinged by [/][#FFFF55]Alice[/][#FFFF55]! 🔔[/]\n"
                + "sound block.note_block.bell players at 10.0 64.0 0.0 volume 1.0 pitch 0.8\n"
                + "to Alice: [#555555]✔[/] [#FFAA00]Bob[/] [#555555]has been pinged.[/]\nresult 1\n"
                + "to console: This command can only be run by a player.\nresult 0\nto Alice: No player was found\n",
                run("Alice /ping Bob", "console ping Bob", "Alice ping Carol").replaceAll("(?s).*  XX\n\n", ""));
    }

    @Test
    void reloadIsForOperatorsAndTheConsole() throws Exception {
        String out = run("{\"pingMessage\": \"hi\", \"soundVolume\": 0.5}", "Alice reload ping", "Alice ping Bob",
                "Bob reload ping", "Alice ping Bob", "console reload ping");
        // Alice is no operator, so her reload fails and her next ping keeps the default yellow.
        assertTrue(out.contains("to Alice: You don't have permission to use this command.\nresult 0\nto Bob: [#FFFF55]🔔"), out);
        assertTrue(out.contains("to Bob: Landelio config has been succesfully reloaded.\nresult 1\n"
                + "to Bob: hi\nsound block.note_block.bell players at 10.0 64.0 0.0 volume 0.5 pitch 0.8\n"), out);
        assertTrue(out.endsWith("to console: Landelio config has been succesfully reloaded.\nresult 1\n"), out);
    }

    @Test
    void messagesRenderTheirTags() throws Exception {
        String out = run("{\"pingMessage\": \"<gold><b>a<c value:'#FF8800'>b</c><color green><i>%player:displayname%</i></color>"
                + "<reset>c</reset><what>d</what><c value:'#GG0000'>e\"}", "console reload ping", "Alice ping Bob");
        // The invalid colour is logged and skipped, so e keeps the gold bold style.
        assertTrue(out.contains("WARN landelio - Invalid hex color: #GG0000"), out);
        assertTrue(out.contains("to Bob: [#FFAA00 bold]a[/][#FF8800 bold]b[/][#55FF55 bold italic]Alice[/]c"
                + "[#FFAA00 bold]d[/][#FFAA00 bold]e[/]\n"), out);
    }

    @Test
    void extraClosersAreIgnoredAndTextLikeAHeartStaysPlain() throws Exception {
        assertEquals("[#FFAA00]a[/]b<3", ping("<gold>a</x></y>b<3"));
    }

    @Test
    void colourArgumentsTakeEitherQuotesAndNamesInAnyCase() throws Exception {
        // Formatting has only dark_purple and light_purple, and d is expected to stay gold.
        assertEquals("[#FF8800]a[/][#00FF00]b[/][#FFAA00]c[/][#FFAA00]d[/]",
                ping("<c value:\\\"#FF8800\\\">a<c '#00FF00'>b<color value:GoLd>c<c value:purple>d"));
    }

    @Test
    void theNameTakesTheStyleAroundItTwiceInARowAndAtTheEnd() throws Exception {
        assertEquals("[#FFAA00]Alice[/][#FFAA00]Alice[/][#FFAA00 bold]x[/][#FFAA00 bold]Alice[/]",
                ping("<gold>{PLAYER}%player:displayname%<b>x{PLAYER}"));
    }

    @Test
    void anUnreadableConfigKeepsTheDefaultsAndLeavesTheFileSystem() throws Exception {
        // A directory at the config path makes reading fail.
        Files.createDirectories(config);
        String out = run("Alice ping Bob");
        assertTrue(out.contains("Failed to load config file!") && out.contains("to Bob: [#FFFF55]🔔 You have been pinged by [/]"), out);
        assertTrue(Files.isDirectory(config));
        // Only that directory remains in config, so no default file was written beside it.
        assertEquals(1, Files.list(config.getParent()).count());
    }

    @Test
    void malformedJsonOnReloadFallsBackToTheDefaults() throws Exception {
        // A lone '{' becomes the config and fails to parse on reload.
        String out = run("{", "console reload ping", "Alice ping Bob");
        assertTrue(out.contains("Failed to load config file!") && out.contains("to Bob: [#FFFF55]🔔 You have"), out);
    }
}
