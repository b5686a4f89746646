// Stand-in for the host (Mojang Brigadier): only what the mod calls, plus the plain parser a typed command runs through.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }
    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
    @Override protected CommandNode<S> node(Predicate<S> requirement, Command<S> command) { return new CommandNode<>(literal, null, requirement, command); }
}
