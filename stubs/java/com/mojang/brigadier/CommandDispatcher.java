// Stand-in for Brigadier (not the real thing): holds the command tree and runs typed commands through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs the command; its result is what the command's code returns. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] error = {null};
        Integer result = walk(root, new StringReader(input), source, new HashMap<>(), error);
        if (result != null) return result;
        throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command: " + input);
    }

    /** Tries each usable child in turn; the first path that reaches a command at the end of input runs. */
    private Integer walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
                         CommandSyntaxException[] error) throws CommandSyntaxException {
        if (!reader.canRead()) {
            return node.getCommand() == null ? null : node.getCommand().run(new CommandContext<>(source, args));
        }
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skipWhitespace();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            if (child.getType() == null) {
                if (!reader.readUnquotedString().equals(child.getName())) continue;
            } else {
                try {
                    childArgs.put(child.getName(), child.getType().parse(reader));
                } catch (CommandSyntaxException e) {
                    error[0] = e;
                    continue;
                }
            }
            Integer result = walk(child, reader, source, childArgs, error);
            if (result != null) return result;
        }
        reader.setCursor(start);
        return null;
    }
}
