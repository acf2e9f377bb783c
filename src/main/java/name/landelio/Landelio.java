/*
 * Registers two chat commands at startup and styles their messages with a small tag markup.
 * onInitialize loads the shared static config, then registers /ping <target>, which sends the
 * target a styled message and a sound and sends the sender a styled confirmation, and /reload
 * ping, which re-reads the config. parseStyledString splits text at tags and keeps a stack of
 * styles built by createStyleFromTag. It hands each plain run to addTextWithPlayer, which splices
 * in a player name.
 */
package name.landelio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Landelio implements ModInitializer {
    public static final String MOD_ID = "landelio";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Disabling HTML escaping keeps < and > in the message templates literal in the saved file
     * instead of writing them as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = Paths.get("config/landelio.json");
    /**
     * Both command handlers read this, and loadConfig replaces it wholesale, so a reload affects
     * the next ping.
     */
    private static LandelioConfig config;

    /**
     * Group 1 is an optional closing slash, group 2 a name of letters and underscores, and group 3
     * optional text after whitespace up to the first >. For example, <color #ff8800> gives an
     * empty group 1, then color and #ff8800. A name containing digits or hyphens does not match
     * and stays plain text.
     */
    private static final Pattern QUICKTEXT_PATTERN = Pattern.compile("<(/?)([a-zA-Z_]+)(?:\\s+([^>]*?))?>");

    /**
     * Keys are lowercase to match the lowercased tag name; gray and grey, dark_gray and dark_grey
     * share entries.
     */
    private static final Map<String, class_124> COLOR_MAP = Map.ofEntries(
            Map.entry("yellow", class_124.field_1054), Map.entry("dark_blue", class_124.field_1058), Map.entry("dark_purple", class_124.field_1064),
            Map.entry("gold", class_124.field_1065), Map.entry("red", class_124.field_1061), Map.entry("aqua", class_124.field_1075),
            Map.entry("gray", class_124.field_1080), Map.entry("grey", class_124.field_1080), Map.entry("light_purple", class_124.field_1076),
            Map.entry("white", class_124.field_1068), Map.entry("dark_gray", class_124.field_1063), Map.entry("dark_grey", class_124.field_1063),
            Map.entry("green", class_124.field_1060), Map.entry("dark_green", class_124.field_1077), Map.entry("blue", class_124.field_1078),
            Map.entry("dark_aqua", class_124.field_1062), Map.entry("black", class_124.field_1074)
    );

    private static final Map<String, class_124> DECORATION_MAP = Map.ofEntries(
            Map.entry("bold", class_124.field_1067), Map.entry("b", class_124.field_1067),
            Map.entry("italic", class_124.field_1056), Map.entry("i", class_124.field_1056),
            Map.entry("underline", class_124.field_1073), Map.entry("underlined", class_124.field_1073),
            Map.entry("strikethrough", class_124.field_1055), Map.entry("st", class_124.field_1055),
            Map.entry("obfuscated", class_124.field_1051), Map.entry("obf", class_124.field_1051),
            Map.entry("reset", class_124.field_1070)
    );

    @Override
    public void onInitialize() {
        System.out.println(
                "           XX\n" +
                        "       XXXXXXXXXX\n" +
                        "     XX          XX\n" +
                        "   XX             XX\n" +
                        "   XX              XX     heii!\n" +
                        "   XX              XX   your friend pinger mod is loading be patient ^^\n" +
                        "   XX              XX\n" +
                        "   XX              XX\n" +
                        "   XX              XX\n" +
                        "   XX              XXXX\n" +
                        " XXXXXXXX  XX   XXXXXXXX\n" +
                        "XX                     XX\n" +
                        " XXXXXXXXXXXXXXXXXXXXXX\n" +
                        "          XX  XX\n" +
                        "            XX\n"
        );

        loadConfig();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ping")
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .executes(context -> {
                                // Null for a non-player source, which the check below rejects
                                // before anything is sent.
                                class_3222 sender = context.getSource().method_44023();
                                class_3222 target = class_2186.method_9315(context, "target");

                                if (sender == null) {
                                    context.getSource().method_45068(class_2561.method_43470("This command can only be run by a player."));
                                    return 0;
                                }

                                // Send the ping message to the target
                                class_2561 finalMessage = parseStyledString(config.pingMessage, sender.method_5476());
                                // The same placeholder means the sender here but the target in the
                                // feedback below.
                                target.method_64398(finalMessage);
                                // Volume and pitch are read from config on each call, so a reload
                                // applies without re-registering.
                                target.method_51469().method_60511(null, target.method_23317(), target.method_23318(), target.method_23321(),
                                        class_3417.field_14793, class_3419.field_15248, config.soundVolume, config.soundPitch);

                                // Send the feedback message to the player who sent the command
                                class_2561 feedbackMessageText = parseStyledString(config.feedbackMessage, target.method_5476());
                                context.getSource().method_45068(feedbackMessageText);

                                return 1;
                            })
                    )
            );

            dispatcher.register(class_2170.method_9247("reload")
                    .then(class_2170.method_9247("ping")
                            .executes(context -> {
                                // Only sources passing method_9259 at level 4 may reload; others
                                // get a message and a 0 result.
                                if (context.getSource().method_9259(4)) {
                                    loadConfig();
                                    context.getSource().method_45068(class_2561.method_43470("Landelio config has been succesfully reloaded."));
                                    return 1;
                                } else {
                                    context.getSource().method_45068(class_2561.method_43470("You don't have permission to use this command."));
                                    return 0;
                                }
                            })
                    )
            );
        });
    }

    /**
     * A parse result of null, for example from an empty file, and any read or parse exception all
     * fall back to a fresh default instance. Only a missing file is written back with defaults, so
     * an unreadable file is left as it is.
     */
    private void loadConfig() {
        try {
            if (CONFIG_PATH.toFile().exists()) {
                try (FileReader reader = new FileReader(CONFIG_PATH.toFile())) {
                    config = GSON.fromJson(reader, LandelioConfig.class);
                }
                if (config == null) {
                    config = new LandelioConfig();
                }
            } else {
                config = new LandelioConfig();
                saveConfig();
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load config file!", e);
            config = new LandelioConfig();
        }
    }

    /**
     * An IO failure is only logged, and the in-memory config stays in use.
     */
    private void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save config file!", e);
        }
    }

    /**
     * Builds a root empty literal with one appended child per text run, each styled with the stack
     * top at that moment. Trace for <gold>%player:displayname%</gold> has: <gold> pushes gold, the
     * name is added in gold, </gold> pops, and " has" gets the base style.
     */
    private class_2561 parseStyledString(String message, class_2561 playerName) {
        class_5250 result = class_2561.method_43470("");
        // Rewritten to the {PLAYER} token that addTextWithPlayer searches for.
        String processed = message.replace("%player:displayname%", "{PLAYER}");

        Matcher matcher = QUICKTEXT_PATTERN.matcher(processed);
        int lastIndex = 0;
        Stack<class_2583> styleStack = new Stack<>();
        // This base entry is never popped, so extra closing tags are ignored instead of emptying
        // the stack.
        styleStack.push(class_2583.field_24360);

        while (matcher.find()) {
            String plainText = processed.substring(lastIndex, matcher.start());
            if (!plainText.isEmpty()) {
                addTextWithPlayer(result, plainText, playerName, styleStack.peek());
            }

            boolean isClosing = "/".equals(matcher.group(1));
            String tagName = matcher.group(2).toLowerCase();
            String arguments = matcher.group(3);

            if (isClosing) {
                // Closing tags pop the top whatever their name, so </gold> after <gold><b> closes
                // the bold, not the gold.
                if (styleStack.size() > 1) {
                    styleStack.pop();
                }
            } else {
                // Unknown opening tags still push the unchanged style, so their closing tags keep
                // the nesting balanced.
                class_2583 newStyle = createStyleFromTag(tagName, arguments, styleStack.peek());
                styleStack.push(newStyle);
            }
            lastIndex = matcher.end();
        }
        // Covers text after the last tag, or the whole string when there are none; tags left open
        // stay in effect.
        String remainingText = processed.substring(lastIndex);
        if (!remainingText.isEmpty()) {
            addTextWithPlayer(result, remainingText, playerName, styleStack.peek());
        }

        return result;
    }

    /**
     * Returns baseStyle unchanged for an unknown tag, for color or c without an argument, or for a
     * value that is neither valid hex after # nor a known name.
     */
    private class_2583 createStyleFromTag(String tagName, String arguments, class_2583 baseStyle) {
        class_2583 newStyle = baseStyle;

        if (COLOR_MAP.containsKey(tagName)) {
            newStyle = newStyle.method_36139(COLOR_MAP.get(tagName).method_532());
        } else if (DECORATION_MAP.containsKey(tagName)) {
            newStyle = newStyle.method_27706(DECORATION_MAP.get(tagName));
        } else if ((tagName.equals("color") || tagName.equals("c")) && arguments != null) {
            String colorValue = parseColorArgument(arguments);
            if (colorValue != null) {
                if (colorValue.startsWith("#")) {
                    try {
                        // Base-16 parse: #ff8800 gives 16746496; non-hex text throws, is logged,
                        // and keeps the base style.
                        int rgb = Integer.parseInt(colorValue.substring(1), 16);
                        newStyle = newStyle.method_27703(class_5251.method_27717(rgb));
                    } catch (NumberFormatException e) {
                        LOGGER.warn("Invalid hex color: " + colorValue);
                    }
                } else {
                    class_124 formatting = COLOR_MAP.get(colorValue.toLowerCase());
                    if (formatting != null) {
                        newStyle = newStyle.method_36139(formatting.method_532());
                    }
                }
            }
        }
        return newStyle;
    }

    /**
     * For example, value: '#ff0000' trims to value: '#ff0000', loses the prefix to leave
     * '#ff0000', then loses the quotes to become #ff0000.
     */
    private String parseColorArgument(String arguments) {
        if (arguments == null) return null;
        arguments = arguments.trim();

        if (arguments.startsWith("value:")) {
            arguments = arguments.substring(6).trim();
        }

        if ((arguments.startsWith("'") && arguments.endsWith("'")) || (arguments.startsWith("\"") && arguments.endsWith("\""))) {
            arguments = arguments.substring(1, arguments.length() - 1);
        }

        return arguments.trim();
    }

    /**
     * A limit of -1 keeps trailing empty parts, so the number of names inserted is parts.length -
     * 1. For example, Hi {PLAYER}! splits into Hi and !, which produces Hi, then the name, then !.
     */
    private void addTextWithPlayer(class_5250 target, String text, class_2561 playerName, class_2583 style) {
        if (text.contains("{PLAYER}")) {
            String[] parts = text.split(Pattern.quote("{PLAYER}"), -1);
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].isEmpty()) {
                    target.method_10852(class_2561.method_43470(parts[i]).method_10862(style));
                }
                if (i < parts.length - 1) {
                    target.method_10852(playerName.method_27661().method_10862(style));
                }
            }
        } else {
            target.method_10852(class_2561.method_43470(text).method_10862(style));
        }
    }
}
