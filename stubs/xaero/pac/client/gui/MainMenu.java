// Stand-in for Open Parties and Claims' main menu screen.
package xaero.pac.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MainMenu extends Screen {
    public MainMenu() {
        super(Component.literal("Open Parties and Claims"));
    }
}
