package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.claims.protection.api.IChunkProtectionAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;

/**
 * Mixin to ActuallyHarvest's HarvestEventHandler that stops right-click harvesting
 * in OPAC-claimed chunks the player has no access to.
 */
@Mixin(targets = "actuallyharvest.event.HarvestEventHandler", remap = false)
public class HarvestEventHandlerMixin {

    /**
     * Inject at the start of rightClickBlock() to check OPAC permissions.
     * If denied, cancel the operation and return "pass".
     */
    @Inject(
        method = "rightClickBlock(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/BlockHitResult;)Lactuallyharvest/event/ClickResult;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void opacChunkShop$onRightClickBlock(
            Player player,
            InteractionHand hand,
            BlockPos pos,
            BlockHitResult hitVec,
            CallbackInfoReturnable<Object> cir
    ) {
        if (!ModConfig.FIX_HARVEST_PERMISSIONS.get()) {
            return;
        }

        // Only check on server-side for players
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Check OPAC permissions through its server API
        try {
            OpenPACServerAPI pacApi = OpenPACServerAPI.get(serverLevel.getServer());
            IChunkProtectionAPI protectionApi = pacApi.getChunkProtection();
            IServerClaimsManagerAPI claimsManager = pacApi.getServerClaimsManager();

            ChunkPos chunkPos = new ChunkPos(pos);
            IPlayerChunkClaimAPI claim = claimsManager.get(
                    serverLevel.dimension().location(),
                    chunkPos
            );

            if (claim == null) {
                // Chunk not claimed, allow operation
                return;
            }

            IPlayerConfigAPI claimConfig = protectionApi.getClaimConfig(claim);

            if (claimConfig == null) {
                // No config, allow operation
                return;
            }

            // Check if player has chunk access
            boolean hasChunkAccess = protectionApi.hasChunkAccess(claimConfig, serverPlayer);

            if (!hasChunkAccess) {
                // Player doesn't have permission - cancel harvest operation
                // and return "pass" as ClickResult
                Class<?> clickResultClass = Class.forName("actuallyharvest.event.ClickResult");
                Object passResult = Enum.valueOf((Class<Enum>) clickResultClass, "pass");
                cir.setReturnValue(passResult);
            }
        } catch (Exception e) {
            // If the OPAC check fails, allow operation
            OpacChunkShopMod.LOGGER.error("Failed to check OPAC permissions for Actually Harvest right-click", e);
        }
    }
}
