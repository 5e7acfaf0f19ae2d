// Stand-in for Xaero's World Map screen.
package xaero.map.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GuiMap extends Screen implements IRightClickableElement {
    public GuiMap() {
        super(Component.literal("World Map"));
    }
}
