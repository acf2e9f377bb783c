// Stand-in for a Minecraft server with Fabric Loader and Fabric API: starts the mod and runs typed commands.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Arguments are the players to put online, "NAME:op" for an operator. Input lines are "SENDER command". */
public class StandInServer {
    public static void main(String[] args) throws Exception {
        new File("config").mkdirs();
        InputStreamReader metadata = new InputStreamReader(StandInServer.class.getResourceAsStream("/fabric.mod.json"), "UTF-8");
        // Only main entrypoints given as class names run, each through its no-argument
        // constructor; Fabric Loader also accepts static methods and fields.
        for (JsonElement entrypoint : JsonParser.parseReader(metadata).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        // No listener here reads the registry access or the environment.
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));

        class_3218 world = new class_3218();
        for (int i = 0; i < args.length; i++) {
            String name = args[i].replace(":op", "");
            world.players.put(name, new class_3222(name, world, 10 * i, 64, 0, args[i].endsWith(":op")));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = input.readLine()) != null; ) {
            String[] parts = line.trim().split(" +", 2);
            class_3222 player = world.players.get(parts[0]);
            class_2168 source = new class_2168(world, player);
            try {
                if (parts.length < 2 || player == null && !parts[0].equals("console")) {
                    throw new CommandSyntaxException("expected: SENDER command");
                }
                System.out.println("result " + dispatcher.execute(parts[1].replaceFirst("^/", ""), source));
            } catch (CommandSyntaxException e) {
                // Failures are sent to the sender unstyled, where the game sends command errors in
                // red.
                source.method_45068(class_2561.method_43470(e.getMessage()));
            }
        }
    }
}
