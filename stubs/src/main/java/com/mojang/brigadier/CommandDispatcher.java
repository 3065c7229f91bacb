// Stand-in for Brigadier's CommandDispatcher: parses typed input through the node tree, runs it, completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        CommandSyntaxException failure = null;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            CommandNode<S> next = null;
            int start = reader.getCursor();
            // Takes the first child in insertion order whose parse ends at a space or at the end,
            // and never backtracks; Brigadier tries every matching child and keeps the best parse.
            // No requirement is checked either, unlike Brigadier's canUse.
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(start);
                try {
                    Object value = parseNode(child, reader);
                    if (reader.canRead() && reader.peek() != ' ') continue;
                    if (child.getType() != null) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command, see below for error");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private Object parseNode(CommandNode<S> node, StringReader reader) throws CommandSyntaxException {
        if (node.getType() != null) return node.getType().parse(reader);
        String word = reader.readUnquotedString();
        if (!word.equals(node.getName())) throw new CommandSyntaxException("Incorrect argument for command");
        return word;
    }

    /** Completions for the last, partly typed token of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        int tokenStart = 0;
        while (true) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(start);
                try {
                    Object value = parseNode(child, reader);
                    if (reader.canRead() && reader.peek() == ' ') {
                        if (child.getType() != null) arguments.put(child.getName(), value);
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException ignored) {
                }
            }
            if (next == null) {
                tokenStart = start;
                break;
            }
            reader.setCursor(reader.getCursor() + 1);
            node = next;
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, tokenStart);
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null) {
                if (child.getName().startsWith(builder.getRemainingLowerCase())) builder.suggest(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                child.getCustomSuggestions().getSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }
}
