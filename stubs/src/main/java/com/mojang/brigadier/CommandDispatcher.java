// Stand-in for Mojang's brigadier com.mojang.brigadier.CommandDispatcher: parses node by node, then runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    public final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip(); // the space after the last argument
            int start = reader.getCursor();
            CommandSyntaxException error = null;
            CommandNode<S> next = null;
            // Children are tried in registration order and the first that parses wins; Brigadier
            // takes a matching literal ahead of any argument and otherwise parses every candidate
            // to keep the best.
            for (CommandNode<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                reader.setCursor(start);
                if (child.type == null) {
                    if (reader.readUnquotedString().equals(child.name)) next = child;
                } else {
                    try {
                        Object value = child.type.parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                        }
                        context.arguments.put(child.name, value);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
                if (next != null) break;
            }
            if (next == null) {
                reader.setCursor(start);
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", reader);
            }
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        return node.command.run(context);
    }
}
