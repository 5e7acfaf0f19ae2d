/*
 * Scrolling, selectable list with one two-line row per player: the name, coloured by online state,
 * and then the claimed and available chunk counts. replaceEntries rebuilds the rows from fresh
 * data. selectByPlayerId re-highlights a player by id. A left click on a row selects it and passes
 * that row's data to the callback given at construction.
 */
package com.welnetra.opacchunkshop.client;

import com.welnetra.opacchunkshop.opac.PlayerChunkListEntry;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;

public class PlayerChunkListWidget extends ObjectSelectionList<PlayerChunkListWidget.Entry> {
    /**
     * Row height in pixels for callers; the list's actual spacing comes from the itemHeight
     * argument given to the constructor.
     */
    public static final int ROW_HEIGHT = 24;

    private final Consumer<PlayerChunkListEntry> onSelect;

    public PlayerChunkListWidget(Minecraft minecraft, int width, int height, int y, int itemHeight,
                                 Consumer<PlayerChunkListEntry> onSelect) {
        super(minecraft, width, height, y, itemHeight);
        this.onSelect = onSelect;
    }

    /**
     * Rebuilds every row in the order given; an empty list leaves the widget with no rows.
     */
    public void replaceEntries(List<PlayerChunkListEntry> entries) {
        clearEntries();
        for (PlayerChunkListEntry entry : entries) {
            addEntry(new Entry(entry));
        }
    }

    public void selectByPlayerId(UUID playerId) {
        // A null id clears the selection, while an id with no matching row leaves the current
        // selection unchanged.
        if (playerId == null) {
            setSelected(null);
            return;
        }
        for (Entry entry : children()) {
            if (entry.playerId().equals(playerId)) {
                setSelected(entry);
                return;
            }
        }
    }

    @Override
    public int getRowWidth() {
        // Rows are 20 pixels narrower than the widget, leaving room for the scrollbar placed 6
        // pixels from the right edge.
        return width - 20;
    }

    @Override
    protected int getScrollbarPosition() {
        return this.width - 6;
    }

    public class Entry extends ObjectSelectionList.Entry<Entry> {
        private static final int COLOR_ONLINE = 0xFF55FF55;
        private static final int COLOR_OFFLINE = 0xFFAAAAAA;
        private static final int COLOR_SELECTED = 0xFFFFFF;
        private static final int COLOR_MUTED = 0xFFCCCCCC;

        private final PlayerChunkListEntry data;

        private Entry(PlayerChunkListEntry data) {
            this.data = data;
        }

        private UUID playerId() {
            return data.playerId();
        }

        @Override
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Selection takes precedence over hover: a selected row gets the translucent blue fill
            // even under the mouse.
            boolean selected = getSelected() == this;

            if (selected) {
                guiGraphics.fill(left, top, left + width, top + height, 0x80404080);
            } else if (hovered) {
                guiGraphics.fill(left, top, left + width, top + height, 0x40202020);
            }

            int nameColor = data.online() ? COLOR_ONLINE : COLOR_OFFLINE;
            // Online players get a "*" prefix in addition to the green colour.
            String status = data.online() ? "*" : "";
            guiGraphics.drawString(minecraft.font, status + data.playerName(),
                    left + 4, top + 3, selected ? COLOR_SELECTED : nameColor);

            String stats = data.claimedChunks() + " claimed | available chunks " + data.effectiveClaims();
            guiGraphics.drawString(minecraft.font, stats, left + 4, top + 13, COLOR_MUTED);
        }

        @Override
        public Component getNarration() {
            return Component.literal(data.playerName());
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Only the primary button (0) selects; returning true consumes the click, and any
            // other button falls through to the list.
            if (button == 0) {
                PlayerChunkListWidget.this.setSelected(this);
                PlayerChunkListWidget.this.onSelect.accept(data);
                return true;
            }
            return false;
        }
    }
}
