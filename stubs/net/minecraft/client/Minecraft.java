// Stand-in for Minecraft's client: the player at this client, its level, the open screen (laid out
// at a 640 x 360 GUI size), a font and the tasks queued for the client thread.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.thread.BlockableEventLoop;


public class Minecraft extends BlockableEventLoop {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance = new Minecraft();

    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * A new client, for a new start of the game.
     */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        runPendingTasks();
        if (screen != null) {
            screen.tick();
        }
    }
}
