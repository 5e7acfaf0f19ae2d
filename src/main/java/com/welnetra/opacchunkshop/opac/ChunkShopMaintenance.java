/*
 * Removes price listings whose chunks are no longer buyable, passes the removed entries to
 * ChunkPriceSync, and returns the listings that remain after that pass.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.network.ChunkPriceSync;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class ChunkShopMaintenance {
    private ChunkShopMaintenance() {
    }

    /**
     * Returns how many listings were reported as removed. Malformed keys dropped during the same
     * pass are not counted.
     */
    public static int pruneStaleListings(MinecraftServer server) {
        List<ChunkPriceManager.ChunkPriceEntry> removed = ChunkPriceManager.pruneStalePrices(server);
        if (!removed.isEmpty()) {
            ChunkPriceSync.broadcastEntries(removed);
        }
        return removed.size();
    }

    /**
     * Pruning runs first, so the returned list holds only listings that passed the check.
     */
    public static List<ChunkPriceManager.ChunkPriceEntry> getValidListings(MinecraftServer server) {
        pruneStaleListings(server);
        return ChunkPriceManager.getAllEntries();
    }
}
