/*
 * Entry in the Xaero map's right-click menu that carries a rectangle of chunk bounds. When chosen,
 * it sends the server an internalBuyChunk command with those bounds and closes the map screen.
 */
package com.welnetra.opacchunkshop.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class BuyChunkRightClickOption extends RightClickOption {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public BuyChunkRightClickOption(String label, int index, IRightClickableElement screen,
                                    int left, int top, int right, int bottom) {
        super(label, index, screen);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onAction(Screen screen) {
        // With no local player there is no connection to send on, so the option does nothing.
        if (Minecraft.getInstance().player != null) {
            // The argument order left, top, right, bottom must match what internalBuyChunk parses.
            String command = String.format("internalBuyChunk %d %d %d %d",
                    left, top, right, bottom);
            Minecraft.getInstance().player.connection.sendCommand(command);
            Minecraft.getInstance().setScreen(null); // Close the map screen
        }
    }
}
