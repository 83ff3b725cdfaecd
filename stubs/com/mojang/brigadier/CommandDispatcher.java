// Plain stand-in for Brigadier's CommandDispatcher: registered command trees, walked word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Runs {@code input} (no leading slash) as {@code source}. A node whose requirement fails is not
     * found; the first node that takes a word wins.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException refused = null;
            for (ArgumentBuilder<S, ?> option : options) {
                if (!option.requirement.test(source)) continue;
                try {
                    Object value = option.parse(word);
                    if (value == null) continue;
                    arguments.put(option.name, value);
                    next = option;
                    break;
                } catch (CommandSyntaxException e) {
                    refused = e;
                }
            }
            if (next == null) {
                throw refused != null ? refused : new CommandSyntaxException("Unknown command at '" + word + "'");
            }
            node = next;
            options = next.children;
        }
        // Brigadier reports a path that ends without a command as "Unknown command"; this stub
        // throws "Incomplete command" instead.
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
