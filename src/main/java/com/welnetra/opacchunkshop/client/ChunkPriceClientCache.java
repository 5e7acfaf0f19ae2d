/*
 * Holds per-chunk prices under "dimension/x,z" string keys. A full sync replaces the whole map,
 * while updates merge into it. Any entry with a price of zero or less removes its key. Lookups for
 * unlisted chunks fall back to the server-synced default price.
 */
package com.welnetra.opacchunkshop.client;

import com.welnetra.opacchunkshop.config.SyncedModConfig;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Client-side cache of per-chunk shop prices synced from the server.
 */
public final class ChunkPriceClientCache {
    /**
     * The keys written by applyEntry and those built by key() must produce the same text, or
     * lookups miss; for example, "minecraft:overworld/3,-2".
     */
    private static final Map<String, Integer> PRICES = new HashMap<>();

    private ChunkPriceClientCache() {
    }

    private static String key(ResourceKey<Level> dimension, ChunkPos pos) {
        return dimension.location().toString() + "/" + pos.x + "," + pos.z;
    }

    public static void applyFullSync(List<ChunkPriceManager.ChunkPriceEntry> entries) {
        // Clearing first drops chunks that the server no longer lists.
        PRICES.clear();
        for (ChunkPriceManager.ChunkPriceEntry entry : entries) {
            applyEntry(entry);
        }
    }

    public static void applyUpdates(List<ChunkPriceManager.ChunkPriceEntry> entries) {
        for (ChunkPriceManager.ChunkPriceEntry entry : entries) {
            applyEntry(entry);
        }
    }

    private static void applyEntry(ChunkPriceManager.ChunkPriceEntry entry) {
        String cacheKey = entry.dimension() + "/" + entry.x() + "," + entry.z();
        // A non-positive price means the chunk was delisted, so its key is removed rather than
        // stored.
        if (entry.price() <= 0) {
            PRICES.remove(cacheKey);
            return;
        }
        PRICES.put(cacheKey, entry.price());
    }

    public static boolean hasListedPrice(ResourceKey<Level> dimension, ChunkPos pos) {
        return PRICES.containsKey(key(dimension, pos));
    }

    public static boolean isListedForPurchase(ResourceKey<Level> dimension, ChunkPos pos) {
        return hasListedPrice(dimension, pos);
    }

    public static int getPrice(ResourceKey<Level> dimension, ChunkPos pos) {
        // An unlisted chunk costs the synced default price.
        return PRICES.getOrDefault(key(dimension, pos), SyncedModConfig.chunkPrice());
    }

    /**
     * Sums per-chunk prices: one chunk listed at 50 plus one unlisted chunk at a default of 10
     * gives 60, and an empty input gives 0.
     */
    public static int calculateTotal(ResourceKey<Level> dimension, Iterable<ChunkPos> chunks) {
        int total = 0;
        for (ChunkPos pos : chunks) {
            total += getPrice(dimension, pos);
        }
        return total;
    }
}
