/*
 * Turns chunks into Open Parties and Claims server claims and lists them for sale.
 * markAsBuyableChunks claims one chunk at a time and returns only the chunks that ended up as
 * server claims under the expected sub-config index. markAsBuyable then stores a price for those
 * chunks through ChunkPriceManager and broadcasts it through ChunkPriceSync. The shorter overloads
 * fill in the configured default price and a null marker.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;
import com.welnetra.opacchunkshop.network.ChunkPriceSync;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

public final class ClaimMarkingHelper {
    private ClaimMarkingHelper() {
    }

    /**
     * Uses ModConfig.CHUNK_PRICE as the price and passes no marking player.
     */
    public static int markAsBuyable(ServerLevel level, List<ChunkPos> chunks) {
        return markAsBuyable(level, chunks, ModConfig.CHUNK_PRICE.get(), null);
    }

    public static int markAsBuyable(ServerLevel level, List<ChunkPos> chunks, int price) {
        return markAsBuyable(level, chunks, price, null);
    }

    /**
     * Lists the chunks that were marked at the price, under the index of the first, as
     * /sellchunk does.
     */
    public static int markAsBuyable(ServerLevel level, List<ChunkPos> chunks, int price, ServerPlayer marker) {
        // Chunks that failed to claim get no price listing.
        List<ChunkPos> marked = markAsBuyableChunks(level, chunks, marker);
        if (!marked.isEmpty()) {
            int subConfigIndex = BuyableChunkHelper.resolveMarkIndex(level, marked.getFirst(), marker);
            ChunkPriceManager.setPrices(level.getServer(), level.dimension(), marked, price, subConfigIndex);
            ChunkPriceSync.broadcastSetPrices(level, marked, price, subConfigIndex);
        }
        // Counts the chunks actually marked, not the chunks requested. A result of 0 means nothing
        // was stored or broadcast.
        return marked.size();
    }

    /**
     * Each chunk is handled on its own: a rejected or failing chunk is logged and skipped, and the
     * loop goes on with the rest.
     */
    public static List<ChunkPos> markAsBuyableChunks(ServerLevel level, List<ChunkPos> chunks, ServerPlayer marker) {
        OpenPACServerAPI api = OpenPACServerAPI.get(level.getServer());
        IServerClaimsManagerAPI claimsManager = api.getServerClaimsManager();
        List<ChunkPos> marked = new ArrayList<>();

        for (ChunkPos chunkPos : chunks) {
            try {
                int shopIndex = BuyableChunkHelper.resolveMarkIndex(level, chunkPos, marker);
                // The existing claim is removed before the server claim is made, so if the new
                // claim is rejected, the chunk is left without its earlier claim.
                claimsManager.unclaim(level.dimension().location(), chunkPos.x, chunkPos.z);
                IPlayerChunkClaimAPI claim = claimsManager.claim(
                        level.dimension().location(),
                        PlayerConfig.SERVER_CLAIM_UUID,
                        shopIndex,
                        chunkPos.x,
                        chunkPos.z,
                        false
                );
                if (claim == null) {
                    OpacChunkShopMod.LOGGER.warn("OPAC rejected server claim at {} in {} for shop index {}", chunkPos, level.dimension().location(), shopIndex);
                    continue;
                }
                if (!BuyableChunkHelper.isServerClaim(claim)) {
                    OpacChunkShopMod.LOGGER.warn("Chunk {} was claimed but owner {} is not a server claim", chunkPos, claim.getPlayerId());
                    continue;
                }
                // A claim that lands under a different sub-config index is not counted as marked.
                if (claim.getSubConfigIndex() != shopIndex) {
                    OpacChunkShopMod.LOGGER.warn("Chunk {} shop index mismatch: expected {}, got {}", chunkPos, shopIndex, claim.getSubConfigIndex());
                    continue;
                }
                marked.add(chunkPos);
            } catch (Exception e) {
                OpacChunkShopMod.LOGGER.error("Failed to mark chunk {} as buyable", chunkPos, e);
            }
        }
        return marked;
    }
}
