/*
 * Looks up who owns the claim on the chunk containing a block position, either as a UUID or as a
 * display name. getClaimOwnerName builds on getClaimOwner and turns each missing or failed lookup
 * into fixed text instead of an exception.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

public final class OpenPACHelper {
    private OpenPACHelper() {
    }

    /**
     * Returns null on a non-server level, for an unclaimed chunk, or when the claims API throws;
     * the exception is logged.
     */
    public static UUID getClaimOwner(LevelAccessor levelAccessor, BlockPos pos) {
        if (!(levelAccessor instanceof ServerLevel level)) {
            return null;
        }
        try {
            IServerClaimsManagerAPI claimsManager = OpenPACServerAPI.get(level.getServer()).getServerClaimsManager();
            IPlayerChunkClaimAPI claim = claimsManager.get(level.dimension().location(), new ChunkPos(pos));
            if (claim == null) {
                return null;
            }
            return claim.getPlayerId();
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to resolve claim owner", e);
            return null;
        }
    }

    public static String getClaimOwnerName(LevelAccessor levelAccessor, BlockPos pos) {
        UUID ownerUUID = getClaimOwner(levelAccessor, pos);
        // No owner, or the nil UUID, reads as "Wilderness".
        if (ownerUUID == null || ownerUUID.equals(Util.NIL_UUID)) {
            return "Wilderness";
        }
        // Binds the server level needed for the profile lookup. A non-server level has already
        // returned "Wilderness" above, because getClaimOwner gives null for it.
        if (!(levelAccessor instanceof ServerLevel level)) {
            return "Unknown";
        }
        try {
            // The name comes from the server's profile cache, so an owner who is not in the cache
            // reads as "Unknown".
            return level.getServer().getProfileCache().get(ownerUUID)
                    .map(GameProfile::getName)
                    .orElse("Unknown");
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to resolve claim owner name", e);
            return "Unknown";
        }
    }
}
