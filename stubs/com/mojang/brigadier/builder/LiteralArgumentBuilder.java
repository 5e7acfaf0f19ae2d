// Stand-in for brigadier's LiteralArgumentBuilder: a node that matches one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String getArgumentName() {
        return null;
    }

    /**
     * Brigadier's builder has no parse; its built LiteralCommandNode does the matching.
     */
    @Override
    public Object parse(String word) throws CommandSyntaxException {
        if (!literal.equals(word)) {
            throw new CommandSyntaxException("Expected literal " + literal);
        }
        return word;
    }
}
