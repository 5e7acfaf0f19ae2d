// Stand-in for Minecraft's GuiGraphics, the renderer: nothing is drawn, but every string is kept
// with its position and colour so that a screen's text can be read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public record Text(String text, int x, int y, int color) {
    }

    public PoseStack pose() {
        return pose;
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, pose.transformX(x), pose.transformY(y), color));
    }

    /**
     * A colour in the text's style wins over the one given.
     */
    public void drawString(Font font, Component text, int x, int y, int color) {
        Integer styleColor = text.getStyle().color();
        drawString(font, text.getString(), x, y, styleColor != null ? styleColor : color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }
}
