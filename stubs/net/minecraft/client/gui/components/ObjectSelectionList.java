// Stand-in for Minecraft's ObjectSelectionList: rows of entries, one item height each, from 4
// pixels below the top; a click goes to the row under it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return entries;
    }

    protected void clearEntries() {
        entries.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    private int rowTop(int index) {
        return getY() + 4 + index * itemHeight;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = getX() + width / 2 - getRowWidth() / 2 + 2;
        for (int i = 0; i < entries.size() && rowTop(i) + itemHeight <= getY() + height; i++) {
            int top = rowTop(i);
            boolean hovered = isMouseOver(mouseX, mouseY) && mouseY >= top && mouseY < top + itemHeight;
            entries.get(i).render(guiGraphics, i, top, left, getRowWidth(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        // No scroll offset is taken in, and unlike the game's list the x within the row is not
        // checked, so a click anywhere across the widget picks the row at that height.
        int index = (int) Math.floor((mouseY - getY() - 4) / itemHeight);
        return index >= 0 && index < entries.size() && entries.get(index).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract Component getNarration();

        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
