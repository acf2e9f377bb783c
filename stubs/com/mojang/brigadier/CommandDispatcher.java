// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        // Brigadier returns the built node, not an empty one.
        return new LiteralCommandNode<>();
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            // Takes the first argument or same-named literal child; Brigadier prefers a matching
            // literal.
            node = node.children.stream()
                    .filter(child -> child instanceof RequiredArgumentBuilder || child.name.equals(word))
                    .findFirst().orElseThrow(() -> unknown);
            if (node instanceof RequiredArgumentBuilder) {
                arguments.put(node.name, word);
            }
        }
        if (node.command == null) {
            throw unknown;
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
