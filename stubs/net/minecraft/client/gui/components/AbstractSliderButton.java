// Stand-in for Minecraft's AbstractSliderButton: a click sets the value from 0 to 1 across the
// slider, then applyValue and updateMessage run.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * In this stub a slider draws only its message, with none of the track or handle that the game's
 * slider draws.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        double old = value;
        value = Math.clamp((mouseX - (getX() + 4)) / (width - 8), 0.0, 1.0);
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
