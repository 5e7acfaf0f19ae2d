/*
 * Decides which chunks can be bought, and sorts claim owners into real players and system
 * identities. A chunk is buyable only if ChunkPriceManager has a custom price for it and OPAC's
 * server claim identity currently claims it. Its claim's sub-config index must also match the
 * index recorded for that chunk, or the configured buyable index when none is recorded. Other
 * helpers read a player's active server sub-config to pick the index for marking chunks, and
 * resolve dimension strings to loaded levels.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.config.ModConfig;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;

/**
 * Finds buyable chunks through the configured dimension/pos custom prices and the
 * server claim custom sub-config that marks purchasable chunks.
 */
public final class BuyableChunkHelper {
    private BuyableChunkHelper() {
    }

    public static boolean isBuyable(MinecraftServer server, ResourceKey<Level> dimension, ChunkPos pos) {
        ServerLevel level = server.getLevel(dimension);
        // An unknown or unloaded dimension is never buyable.
        if (level == null) {
            return false;
        }
        return isBuyable(level, pos);
    }

    public static int buyableConfigIndex() {
        return ModConfig.BUYABLE_CONFIG_INDEX.get();
    }

    public static boolean isBuyable(ServerLevel level, ChunkPos pos) {
        // The price check comes first, so an unpriced chunk never reaches the OPAC claim lookup.
        if (!ChunkPriceManager.hasCustomPrice(level.dimension(), pos)) {
            return false;
        }

        OpenPACServerAPI api = OpenPACServerAPI.get(level.getServer());
        IServerClaimsManagerAPI claimManager = api.getServerClaimsManager();
        IPlayerChunkClaimAPI claim = claimManager.get(level.dimension().location(), pos.x, pos.z);
        // An unclaimed chunk, or one owned by any player, is not buyable.
        if (claim == null || !isServerClaim(claim)) {
            return false;
        }

        int expectedIndex = ChunkPriceManager.getSubConfigIndex(level.dimension(), pos);
        // A negative stored index means none was recorded for the chunk. With a stored -1 and a
        // configured index of 3, the claim must use sub-config 3.
        if (expectedIndex < 0) {
            expectedIndex = buyableConfigIndex();
        }
        return claim.getSubConfigIndex() == expectedIndex;
    }

    /**
     * The marker's active server sub-claim takes priority; a null marker or the main profile falls
     * back to the configured buyable index.
     */
    public static int resolveMarkIndex(ServerLevel level, ChunkPos pos, ServerPlayer marker) {
        if (marker != null) {
            int activeIndex = getActiveServerSubClaimIndex(marker);
            if (activeIndex >= 0) {
                return activeIndex;
            }
        }
        return buyableConfigIndex();
    }

    /**
     * Returns the active server-claim sub-index, or -1 for the main profile.
     */
    public static int getActiveServerSubClaimIndex(ServerPlayer player) {
        IPlayerConfigAPI usedServerSub = getUsedServerSubConfig(player);
        if (usedServerSub == null) {
            return -1;
        }
        return usedServerSub.getSubIndex();
    }

    /**
     * Loaded used server sub-config, or null when the main profile is selected.
     */
    public static IPlayerConfigAPI getUsedServerSubConfig(ServerPlayer player) {
        OpenPACServerAPI api = OpenPACServerAPI.get(player.server);
        IPlayerConfigAPI playerConfig = api.getPlayerConfigs().getLoadedConfig(player.getUUID());
        // Returns null when the player is using the main profile.
        return playerConfig.getUsedServerSubConfig();
    }

    public static boolean isMainServerClaimProfile(ServerPlayer player) {
        return getActiveServerSubClaimIndex(player) < 0;
    }

    public static ResourceKey<Level> resolveDimension(MinecraftServer server, String dimensionId) {
        // tryParse returns null for a malformed id, and this method passes that on.
        ResourceLocation location = ResourceLocation.tryParse(dimensionId);
        if (location == null) {
            return null;
        }

        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, location);
        // A key is returned only when the server has that level, so null covers both malformed and
        // unknown ids.
        return server.getLevel(key) != null ? key : null;
    }

    public static boolean isServerClaim(IPlayerChunkClaimAPI claim) {
        return PlayerConfig.SERVER_CLAIM_UUID.equals(claim.getPlayerId());
    }

    /**
     * Claims owned by the server/expired systems must not be moderated by player-chunk commands.
     */
    public static boolean isSystemClaimOwner(UUID playerId) {
        // A null id counts as a system owner, so it is never moderatable.
        return playerId == null
            || PlayerConfig.SERVER_CLAIM_UUID.equals(playerId)
            || PlayerConfig.EXPIRED_CLAIM_UUID.equals(playerId);
    }

    /**
     * Real player identities only; server/expired system claims are excluded.
     */
    public static boolean isModeratablePlayer(UUID playerId) {
        return !isSystemClaimOwner(playerId);
    }
}
