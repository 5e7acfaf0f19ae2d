package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.config.SyncedModConfig;
import com.welnetra.opacchunkshop.util.PaymentHandler;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.pac.client.command.util.CommandUtil;
import xaero.pac.client.gui.MainMenu;

/**
 * Mixin to OpenPartiesAndClaims MainMenu to add a button and a slider for
 * buying extra chunk claims.
 */
@Mixin(MainMenu.class)
public abstract class MainMenuMixin extends Screen {
    @Unique
    private static final int OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT = 64;

    /** Current slider value (1 to OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT chunks to buy) */
    @Unique
    private int opacChunkShop$spurSliderValue = 1;

    /** Reference to the Buy button */
    @Unique
    private Button opacChunkShop$buySpursButton;

    protected MainMenuMixin(Component title) {
        super(title);
    }

    /**
     * Inject after init() to add the "Buy" button with slider support.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void opacChunkShop$onInit(CallbackInfo ci) {
        if (!SyncedModConfig.enableMainMenuSpurBuy()) return;

        int startX = this.width / 2 - 100;
        int aboutButtonY = this.height / 7 + 40;

        // Button and slider share the same width
        int buyButtonWidth = 70;

        // "Buy" button
        opacChunkShop$buySpursButton = Button.builder(Component.literal("Buy"), button -> {
            CommandUtil.sendCommand(this.minecraft, "buybonuschunk " + opacChunkShop$spurSliderValue);
        })
                .bounds(startX, aboutButtonY + 24, buyButtonWidth, 20)
                .build();

        // Slider below the button (0.0 = 1 chunk, 1.0 = OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT chunks), set to
        // the kept amount, since init runs again when the window is resized
        AbstractSliderButton slider = new AbstractSliderButton(
                startX,
                aboutButtonY + 48,
                buyButtonWidth,
                20,
                Component.literal("Chunks: " + opacChunkShop$spurSliderValue),
                (opacChunkShop$spurSliderValue - 1) / (double) (OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT - 1)
        ) {
            @Override
            protected void updateMessage() {
                this.setMessage(Component.literal("Chunks: " + opacChunkShop$spurSliderValue));
            }

            @Override
            protected void applyValue() {
                // Convert 0.0-1.0 to 1-OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT
                opacChunkShop$spurSliderValue = 1 + (int)Math.round(this.value * (OPAC_CHUNK_SHOP_MAX_BUY_AMOUNT - 1));
                opacChunkShop$updateBuyButtonTooltip();
            }
        };

        // Set initial tooltip
        opacChunkShop$updateBuyButtonTooltip();

        this.addRenderableWidget(opacChunkShop$buySpursButton);
        this.addRenderableWidget(slider);
    }

    /**
     * Update the buy button tooltip with current slider value and costs.
     */
    @Unique
    private void opacChunkShop$updateBuyButtonTooltip() {
        if (opacChunkShop$buySpursButton == null) return;

        int pricePerClaim = SyncedModConfig.spurBonusClaimPrice();
        String currency = PaymentHandler.getCurrencyUnitName();
        int totalCost = opacChunkShop$spurSliderValue * pricePerClaim;

        String tooltip = "Click to buy extra chunk claims\n" +
                pricePerClaim + " " + currency + " for 1 chunk" + "\n" +
                "Buying: " + opacChunkShop$spurSliderValue + " chunks " +
                "(" + totalCost + " " + currency + ")";
        opacChunkShop$buySpursButton.setTooltip(Tooltip.create(Component.literal(tooltip)));
    }
}
