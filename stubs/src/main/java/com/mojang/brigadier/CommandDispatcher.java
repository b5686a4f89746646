// Stand-in for the host (Mojang Brigadier): only what the mod calls, plus the plain parser a typed command runs through.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Commands split on spaces; each word is matched against the children the source may use. */
public class CommandDispatcher<S> {
    private final List<CommandNode<S>> roots = new ArrayList<>();

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        roots.add(node);
        return node;
    }
    public int execute(String input, S source) throws CommandSyntaxException {
        // Each word is one token, so no argument can span a space, unlike Brigadier, whose reader
        // takes quoted and greedy strings.
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        List<CommandNode<S>> options = roots;
        CommandNode<S> node = null;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            // Sibling order decides the match here, whereas Brigadier picks a matching literal
            // before any argument.
            for (CommandNode<S> child : options) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null) { if (child.name.equals(word)) { next = child; break; } continue; }
                try {
                    arguments.put(child.name, child.type.parse(word));
                    next = child;
                    break;
                } catch (CommandSyntaxException e) { failure = e; }
            }
            if (next == null) throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
            node = next;
            options = next.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
