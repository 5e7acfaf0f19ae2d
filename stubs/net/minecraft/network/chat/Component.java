// Stand-in for Minecraft's Component: literal or translated chat text with a style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.function.UnaryOperator;

public final class Component {
    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return args == null ? text : Language.translate(text, args);
    }

    public Style getStyle() {
        return style;
    }

    public Component withStyle(ChatFormatting formatting) {
        style = style.applyFormat(formatting);
        return this;
    }

    public Component withStyle(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    /**
     * toString gives the plain text here, while Minecraft's gives a debug form of the contents,
     * style and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
