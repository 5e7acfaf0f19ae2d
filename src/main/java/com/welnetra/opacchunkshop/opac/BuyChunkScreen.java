/*
 * A client-side confirmation screen for buying chunk claims, showing a configured warning, a
 * total-cost line and Confirm/Cancel buttons. The constructor captures cost, chunk list, delay,
 * currency name and audit hours. init lays the buttons out centred, tick counts the ticks the
 * screen has been open and unlocks Confirm once the delay has passed, and render draws the text
 * each frame. Confirm sends the chunk list to the server and closes the screen; Cancel only closes
 * it.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.config.PurchaseWarningFormatter;
import com.welnetra.opacchunkshop.config.SyncedModConfig;
import com.welnetra.opacchunkshop.network.ServerBoundConfirmBuyChunkPacket;
import com.welnetra.opacchunkshop.util.PaymentHandler;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;

public class BuyChunkScreen extends Screen {
    // Tint colors (ARGB format)
    private static final int COLOR_RED = 0xFFAA5555;
    /**
     * Tint for the confirm button once it is usable.
     */
    private static final int COLOR_LIME = 0xFF55FF55;
    /**
     * Tint for the confirm button while the countdown runs.
     */
    private static final int COLOR_YELLOW = 0xFFFFAA00;

    /**
     * Used only for display; the confirm packet carries the chunk list and not this cost.
     */
    private final int cost;
    private final int chunkCount;
    private final List<ChunkPos> chunks;
    /**
     * The delay is converted from seconds to ticks at 20 per second, so 5 seconds becomes 100
     * ticks.
     */
    private final int delayTicks;
    private final String currencyName;
    private final double auditHours;

    private TintedButton confirmButton;
    /**
     * Counted from construction and not reset in init, so a resize, which reruns init, does not
     * restart the countdown.
     */
    private int ticksOpen = 0;

    public BuyChunkScreen(int cost, int chunkCount, List<ChunkPos> chunks) {
        super(Component.literal(SyncedModConfig.purchaseScreenTitle()));
        this.cost = cost;
        this.chunkCount = chunkCount;
        this.chunks = chunks;
        this.delayTicks = SyncedModConfig.confirmDelaySeconds() * 20;
        this.currencyName = PaymentHandler.getCurrencyUnitName();
        this.auditHours = SyncedModConfig.auditHours();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        String cancelText = Component.translatable("screen.opac_chunk_shop.cancel").getString();

        String confirmTextFull = Component.translatable("screen.opac_chunk_shop.confirm", cost, currencyName).getString();

        // Gives 10 px of padding on each side of the cancel label.
        int cancelWidth = this.font.width(cancelText) + 20;
        // Sized from the full confirm label plus 15 px padding per side, and at least 120 px wide,
        // because the label changes from the countdown text to this one.
        int confirmWidth = Math.max(120, this.font.width(confirmTextFull) + 30);

        int spacing = 10;
        int totalWidth = cancelWidth + spacing + confirmWidth;
        // Example: cancel 60 and confirm 120 give a total of 190, so the pair starts at centerX -
        // 95 with Confirm on the left.
        int startX = centerX - (totalWidth / 2);

        // Disabled until the confirmation delay has elapsed (see tick)
        this.confirmButton = new TintedButton(startX, centerY + 50, confirmWidth, 20,
            Component.translatable("screen.opac_chunk_shop.read_warning", SyncedModConfig.confirmDelaySeconds()),
            (btn) -> {
                // Only the chunks go to the server, so the server must work out the price again.
                PacketDistributor.sendToServer(new ServerBoundConfirmBuyChunkPacket(this.chunks));
                this.onClose();
            }, COLOR_YELLOW);

        // The button starts disabled even with a zero delay; the first tick enables it. init runs
        // again on resize, so once the delay has passed every tick keeps it enabled.
        this.confirmButton.active = false;
        this.addRenderableWidget(confirmButton);

        TintedButton cancelButton = new TintedButton(startX + confirmWidth + spacing, centerY + 50, cancelWidth, 20,
            Component.translatable("screen.opac_chunk_shop.cancel"),
            (btn) -> this.onClose(), COLOR_RED);
        this.addRenderableWidget(cancelButton);
    }

    @Override
    public void tick() {
        super.tick();
        ticksOpen++;

        // With a zero or negative delay, or once the delay has passed, the button is re-enabled on
        // every tick.
        if (delayTicks <= 0) {
            confirmButton.active = true;
            confirmButton.setMessage(Component.translatable("screen.opac_chunk_shop.confirm", cost, currencyName));
            confirmButton.setTintColor(COLOR_LIME);
        } else if (ticksOpen < delayTicks) {
            // Rounds up so the last partial second still reads 1. With delay 100 and ticksOpen 41,
            // the 59 ticks left give 2.95, shown as 3.
            int secondsLeft = (int) Math.ceil((delayTicks - ticksOpen) / 20.0);
            confirmButton.setMessage(Component.translatable("screen.opac_chunk_shop.read_warning", secondsLeft));
            confirmButton.setTintColor(COLOR_YELLOW);
        } else {
            confirmButton.active = true;
            confirmButton.setMessage(Component.translatable("screen.opac_chunk_shop.confirm", cost, currencyName));
            confirmButton.setTintColor(COLOR_LIME);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        guiGraphics.drawCenteredString(this.font, this.title, centerX, centerY - 80, 0xFFFFFF);

        float scale = 1.5f;
        guiGraphics.pose().pushPose();
        // Translating before scaling keeps the warning title centred on centerX at 1.5 times the
        // normal size.
        guiGraphics.pose().translate(centerX, centerY - 60, 0);
        guiGraphics.pose().scale(scale, scale, scale);
        guiGraphics.drawCenteredString(this.font, Component.literal(SyncedModConfig.warningTitle()).withStyle(style -> style.withBold(true)), 0, 0, COLOR_RED);
        // Popping restores the unscaled pose for all the text drawn after it.
        guiGraphics.pose().popPose();

        List<String> warningLines = SyncedModConfig.warningLines();
        // Warning lines start 35 px above the centre and step down 10 px each.
        int lineY = centerY - 35;
        for (int i = 0; i < warningLines.size(); i++) {
            // The formatter fills the line's placeholders with the chunk count, cost, currency
            // name and audit hours.
            String line = PurchaseWarningFormatter.format(warningLines.get(i), chunkCount, cost, currencyName, auditHours);
            // Only the last configured line is drawn bold.
            boolean emphasize = i == warningLines.size() - 1;
            Component lineComponent = Component.literal(line).withStyle(style -> emphasize
                ? style.withColor(COLOR_RED).withBold(true)
                : style.withColor(COLOR_RED));
            guiGraphics.drawCenteredString(this.font, lineComponent, centerX, lineY, 0xFFFFFF);
            lineY += 10;
        }

        String totalCostLine = PurchaseWarningFormatter.format(SyncedModConfig.totalCostLine(), chunkCount, cost, currencyName, auditHours);
        guiGraphics.drawCenteredString(this.font, Component.literal(totalCostLine).withStyle(style -> style.withColor(COLOR_YELLOW)), centerX, centerY + 25, 0xFFFFFF);
    }

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A vanilla Button whose rendering is multiplied by an ARGB tint colour.
     */
    private static class TintedButton extends Button {
        private int tintColor;

        protected TintedButton(int x, int y, int width, int height, Component message, OnPress onPress, int tintColor) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            this.tintColor = tintColor;
        }

        public void setTintColor(int color) {
            this.tintColor = color;
        }

        @Override
        public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Example: 0xFF55FF55 splits into a = 1.0, r = 0.33, g = 1.0 and b = 0.33.
            float a = ((tintColor >> 24) & 0xFF) / 255.0f;
            float r = ((tintColor >> 16) & 0xFF) / 255.0f;
            float g = ((tintColor >> 8) & 0xFF) / 255.0f;
            float b = (tintColor & 0xFF) / 255.0f;
            // An alpha of 0 is treated as fully opaque, so a plain 0xRRGGBB value still shows.
            guiGraphics.setColor(r, g, b, a == 0 ? 1.0f : a);
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
            // Resets to white so widgets drawn after this one are not tinted.
            guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
