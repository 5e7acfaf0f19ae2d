// Stand-in for Minecraft's Style: a text colour and boldness.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int color) {
        return new Style(color & 0xFFFFFF, bold);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold);
    }

    /**
     * Only the colour is set here, while Minecraft's also applies bold, italic and the other
     * format codes.
     */
    public Style applyFormat(ChatFormatting formatting) {
        return withColor(formatting.getColor());
    }
}
