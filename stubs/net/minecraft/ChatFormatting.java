// Stand-in for Minecraft's ChatFormatting: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55),
    YELLOW(0xFFFF55),
    GOLD(0xFFAA00),
    RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
