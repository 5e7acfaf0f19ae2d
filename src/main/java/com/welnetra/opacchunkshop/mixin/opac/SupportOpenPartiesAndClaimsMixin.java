package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.client.BuyChunkRightClickOption;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.util.PaymentHandler;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;
import xaero.map.gui.MapTileSelection;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.map.mods.pac.SupportOpenPartiesAndClaims;
import xaero.pac.client.claims.api.IClientClaimsManagerAPI;

@Mixin(SupportOpenPartiesAndClaims.class)
public abstract class SupportOpenPartiesAndClaimsMixin {
    @Shadow private IClientClaimsManagerAPI claimsManager;

    /**
     * Appends the BuyChunkRightClickOption to the map's right-click menu if any of the selected chunks are listed for
     * purchase.
     */
    @Inject(method = "addRightClickOptions", at = @At("TAIL"), remap = false)
    public void opacChunkShop$addBuyOption(
            GuiMap screen,
            ArrayList<RightClickOption> options,
            MapTileSelection mapTileSelection,
            MapProcessor mapProcessor,
            CallbackInfo ci
    ) {
        // Safety check: ensure selection exists
        if (mapTileSelection == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // Get selection bounds (already in chunk coordinates)
        int left = mapTileSelection.getLeft();
        int top = mapTileSelection.getTop();
        int right = mapTileSelection.getRight();
        int bottom = mapTileSelection.getBottom();

        String currencyName = PaymentHandler.getCurrencyUnitName();

        // Count the chunks in the selection that are listed for purchase and sum their prices
        int buyableChunkCount = 0;
        int totalCost = 0;
        for (int chunkX = left; chunkX <= right; chunkX++) {
            for (int chunkZ = top; chunkZ <= bottom; chunkZ++) {
                ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
                if (!isBuyableChunk(mc, chunkX, chunkZ, chunkPos)) continue;

                buyableChunkCount++;
                totalCost += ChunkPriceClientCache.getPrice(mc.level.dimension(), chunkPos);
            }
        }
        // Don't add any option if there are no positions where a chunk could be up for purchase.
        if (buyableChunkCount <= 0) return;

        // Create buy-chunk context menu option for the entire selection at once
        String countText = buyableChunkCount > 1 ? buyableChunkCount + " Shop Chunks" : "Shop Chunk";
        String buyChunkString = "Buy " + countText + " (" + totalCost + " " + currencyName + ")";

        BuyChunkRightClickOption buyOption = new BuyChunkRightClickOption(
                buyChunkString,
                options.size(),
                screen,
                left,
                top,
                right,
                bottom
        );

        options.add(buyOption);
    }

    @Unique
    private boolean isBuyableChunk(Minecraft mc, int chunkX, int chunkZ, ChunkPos chunkPos) {
        return ChunkPriceClientCache.isListedForPurchase(mc.level.dimension(), chunkPos);
    }
}
