// Stand-in for Xaero's World Map's RightClickOption: one labelled entry of a right-click menu.
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;

import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    protected final String name;
    protected final int index;
    protected final IRightClickableElement target;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this.name = name;
        this.index = index;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public abstract void onAction(Screen screen);
}
