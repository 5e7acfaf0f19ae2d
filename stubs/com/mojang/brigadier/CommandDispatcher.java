// Stand-in for brigadier's CommandDispatcher: registers command trees and runs typed lines.
// Nodes are tried depth-first in registration order; a node whose requirement fails is hidden.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // A line is split only at spaces, so quoted text containing spaces becomes several words,
        // unlike brigadier, whose reader takes a quoted string as one argument.
        String[] words = input.trim().split(" +");
        Attempt attempt = new Attempt(words, source);
        Integer result = attempt.run(roots, 0, new HashMap<>());
        if (result == null) {
            throw attempt.error != null ? attempt.error
                    : new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return result;
    }

    private final class Attempt {
        private final String[] words;
        private final S source;
        private CommandSyntaxException error;
        private int errorDepth = -1;

        private Attempt(String[] words, S source) {
            this.words = words;
            this.source = source;
        }

        private Integer run(List<ArgumentBuilder<S, ?>> nodes, int index, Map<String, Object> arguments)
                throws CommandSyntaxException {
            // Every usable child is tried in registration order, unlike brigadier, which tries
            // only the literal child that matches the word when one exists and otherwise only the
            // argument children.
            for (ArgumentBuilder<S, ?> node : nodes) {
                if (!node.canUse(source)) {
                    continue;
                }
                Map<String, Object> parsed = new HashMap<>(arguments);
                try {
                    Object value = node.parse(words[index]);
                    if (node.getArgumentName() != null) {
                        parsed.put(node.getArgumentName(), value);
                    }
                } catch (CommandSyntaxException e) {
                    // A literal mismatch is no error worth reporting; an argument's is, at the
                    // deepest word reached.
                    if (node.getArgumentName() != null && index > errorDepth) {
                        error = e;
                        errorDepth = index;
                    }
                    continue;
                }
                if (index == words.length - 1) {
                    if (node.getCommand() != null) {
                        return node.getCommand().run(new CommandContext<>(source, parsed));
                    }
                    continue;
                }
                Integer result = run(node.getChildren(), index + 1, parsed);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
    }
}
