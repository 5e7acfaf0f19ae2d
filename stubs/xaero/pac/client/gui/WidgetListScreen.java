// Stand-in for Open Parties and Claims' paged widget list screen.
package xaero.pac.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WidgetListScreen extends Screen {
    public WidgetListScreen(Component title) {
        super(title);
    }
}
