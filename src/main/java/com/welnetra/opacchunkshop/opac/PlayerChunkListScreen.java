/*
 * Client screen that lists players with their chunk claim figures and sends add, revoke or
 * revoke-all requests for the selected player to the server. It keeps its own copy of the rows,
 * hands them to a PlayerChunkListWidget, and tracks the chosen row in selectedEntry, which
 * selectEntry updates from init, from row clicks through the widget callback, and from
 * updateEntries. updateEntries swaps in fresh rows and keeps the same player selected when that
 * player is still listed. render draws a dark panel behind the list, then the widgets, then the
 * title, the selection details and a hint line.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.client.PlayerChunkListWidget;
import com.welnetra.opacchunkshop.network.ServerBoundModeratePlayerChunksPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlayerChunkListScreen extends Screen {
    private static final int COLOR_TITLE = 0xFFFFFF;
    private static final int COLOR_MUTED = 0xFFCCCCCC;
    private static final int COLOR_ADD = 0xFF55FF55;
    private static final int COLOR_REVOKE = 0xFFAA5555;
    private static final int LIST_TOP = 28;
    private static final int LIST_BOTTOM_MARGIN = 92;
    private static final int PANEL_SIDE_MARGIN = 12;
    private static final int PANEL_COLOR = 0xD0101010;

    /**
     * Screen-owned copy of the rows, so clearing and refilling it in updateEntries does not touch
     * the caller's list.
     */
    private final List<PlayerChunkListEntry> entries;
    private PlayerChunkListWidget listWidget;
    /**
     * Null means nothing is selected, and the moderation buttons then send nothing.
     */
    private PlayerChunkListEntry selectedEntry;
    private Component detailText = Component.empty();
    /**
     * Set in init and read by render to size the background panel.
     */
    private int listBottom;
    private int panelLeft;
    private int panelRight;

    public PlayerChunkListScreen(List<PlayerChunkListEntry> entries) {
        super(Component.translatable("screen.opac_chunk_shop.player_chunk_list.title"));
        this.entries = new ArrayList<>(entries);
    }

    public void updateEntries(List<PlayerChunkListEntry> updatedEntries) {
        // The selection is matched by player ID rather than by object, so a refreshed list keeps
        // the same player selected. If that ID is gone, the first row is chosen, or none when the
        // list is empty.
        UUID selectedId = this.selectedEntry != null ? this.selectedEntry.playerId() : null;
        this.entries.clear();
        this.entries.addAll(updatedEntries);
        // listWidget is used without a null check, so this must only run after init has built it.
        this.listWidget.replaceEntries(updatedEntries);

        if (selectedId != null) {
            for (PlayerChunkListEntry entry : updatedEntries) {
                if (entry.playerId().equals(selectedId)) {
                    this.selectEntry(entry);
                    return;
                }
            }
        }

        this.selectEntry(updatedEntries.isEmpty() ? null : updatedEntries.getFirst());
    }

    @Override
    protected void init() {
        // The list is at least 80 high on short windows, and the panel ends with it. For height
        // 150, 150 - 92 - 28 = 30, so 80 is used and listBottom is 108.
        int listHeight = Math.max(80, this.height - LIST_BOTTOM_MARGIN - LIST_TOP);
        this.listBottom = LIST_TOP + listHeight;
        this.panelLeft = PANEL_SIDE_MARGIN;
        this.panelRight = this.width - PANEL_SIDE_MARGIN;
        int panelWidth = this.panelRight - this.panelLeft;
        // selectEntry is the row-click callback, so clicking a row updates selectedEntry and the
        // detail line.
        this.listWidget = new PlayerChunkListWidget(this.minecraft, panelWidth, listHeight, LIST_TOP, PlayerChunkListWidget.ROW_HEIGHT, this::selectEntry);
        this.listWidget.setX(this.panelLeft);
        this.listWidget.setWidth(panelWidth);
        this.listWidget.replaceEntries(this.entries);
        this.addRenderableWidget(this.listWidget);

        // Layout from the bottom: detail text at height-104, the button row at height-82, the hint
        // at height-58 and the close button at height-28.
        int buttonY = this.height - 82;
        int centerX = this.width / 2;

        // Buttons step 52 apart (46 wide plus a 6 gap): add runs from centerX-250 to centerX-96,
        // revoke from centerX-90 to centerX+64, and revoke-all ends at centerX+150.
        this.addRenderableWidget(new ColoredButton(centerX - 250, buttonY, 46, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.add", 1), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.ADD, 1), COLOR_ADD));
        this.addRenderableWidget(new ColoredButton(centerX - 198, buttonY, 46, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.add", 5), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.ADD, 5), COLOR_ADD));
        this.addRenderableWidget(new ColoredButton(centerX - 146, buttonY, 50, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.add", 10), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.ADD, 10), COLOR_ADD));

        this.addRenderableWidget(new ColoredButton(centerX - 90, buttonY, 46, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.revoke", 1), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.REVOKE, 1), COLOR_REVOKE));
        this.addRenderableWidget(new ColoredButton(centerX - 38, buttonY, 46, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.revoke", 5), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.REVOKE, 5), COLOR_REVOKE));
        this.addRenderableWidget(new ColoredButton(centerX + 14, buttonY, 50, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.revoke", 10), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.REVOKE, 10), COLOR_REVOKE));
        // REVOKE_ALL carries no count, so amount is sent as 0.
        this.addRenderableWidget(new ColoredButton(centerX + 72, buttonY, 78, 20, Component.translatable("screen.opac_chunk_shop.player_chunk_list.revoke_all"), button -> this.moderate(ServerBoundModeratePlayerChunksPacket.Action.REVOKE_ALL, 0), COLOR_REVOKE));

        this.addRenderableWidget(Button.builder(Component.translatable("screen.opac_chunk_shop.player_chunk_list.close"), button -> this.onClose())
                .bounds(centerX - 40, this.height - 28, 80, 20)
                .build());

        // Each init run selects the first row, or sets the no-selection text when the list is
        // empty.
        if (!this.entries.isEmpty()) {
            this.selectEntry(this.entries.getFirst());
        } else {
            this.selectEntry(null);
        }
    }

    /**
     * Does nothing without a selection. Otherwise it sends the selected player's ID, the action
     * and the amount, then re-marks that player in the widget.
     */
    private void moderate(ServerBoundModeratePlayerChunksPacket.Action action, int amount) {
        if (this.selectedEntry == null) {
            return;
        }

        UUID selectedId = this.selectedEntry.playerId();
        PacketDistributor.sendToServer(new ServerBoundModeratePlayerChunksPacket(selectedId, action, amount));
        if (this.listWidget != null) {
            this.listWidget.selectByPlayerId(selectedId);
        }
    }

    /**
     * Sets the selection and the widget highlight, then builds detailText. With null it shows the
     * no-selection text; otherwise it shows name, online status, claimed chunks and effective
     * claim limit.
     */
    private void selectEntry(PlayerChunkListEntry entry) {
        this.selectedEntry = entry;
        if (this.listWidget != null) {
            this.listWidget.selectByPlayerId(entry != null ? entry.playerId() : null);
        }

        if (entry == null) {
            this.detailText = Component.translatable("screen.opac_chunk_shop.player_chunk_list.no_selection");
            return;
        }

        // The status is resolved to a plain string before it is passed as an argument to the
        // detail text.
        String statusKey = entry.online()
                ? "screen.opac_chunk_shop.player_chunk_list.online"
                : "screen.opac_chunk_shop.player_chunk_list.offline";
        this.detailText = Component.translatable(
                "screen.opac_chunk_shop.player_chunk_list.detail",
                entry.playerName(),
                Component.translatable(statusKey).getString(),
                entry.claimedChunks(),
                entry.effectiveClaims()
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // The panel is filled before super.render so the list and buttons draw on top of it, 4
        // pixels beyond the list on each side.
        guiGraphics.fill(this.panelLeft - 4, LIST_TOP - 4, this.panelRight + 4, this.listBottom + 4, PANEL_COLOR);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 10, COLOR_TITLE);
        guiGraphics.drawCenteredString(this.font, this.detailText, this.width / 2, this.height - 104, COLOR_MUTED);
        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.opac_chunk_shop.player_chunk_list.hint"), this.width / 2, this.height - 58, COLOR_MUTED);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    /**
     * Button whose label uses its own color instead of the color passed to renderString.
     */
    private static class ColoredButton extends Button {
        private final int textColor;

        private ColoredButton(int x, int y, int width, int height, Component message, OnPress onPress, int textColor) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            this.textColor = textColor;
        }

        @Override
        public void renderString(GuiGraphics guiGraphics, Font font, int color) {
            // When inactive, the low two bits of each channel are cleared and alpha is set to
            // 0xA0. For example, 0xFF55FF55 becomes 0xA054FC54. The label is centered vertically
            // for 8-pixel text, so y+6 on a 20-high button.
            int renderedColor = this.active ? this.textColor : (this.textColor & 0xFCFCFC | 0xA0000000);
            guiGraphics.drawCenteredString(
                    font,
                    this.getMessage(),
                    this.getX() + this.getWidth() / 2,
                    this.getY() + (this.getHeight() - 8) / 2,
                    renderedColor
            );
        }
    }
}
