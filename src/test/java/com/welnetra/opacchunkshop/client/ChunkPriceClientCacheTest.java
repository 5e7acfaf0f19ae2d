/*
 * Client price cache rules. An update merges into the cache, and a price of 0 removes that
 * listing. A full sync replaces every entry. Any unlisted chunk falls back to the synced config's
 * first value, 77.
 */
package com.welnetra.opacchunkshop.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welnetra.opacchunkshop.config.SyncedModConfig;
import com.welnetra.opacchunkshop.config.SyncedModConfigSnapshot;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager.ChunkPriceEntry;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ChunkPriceClientCacheTest {
    private static final ChunkPos A = new ChunkPos(-3, 2);
    private static final ChunkPos B = new ChunkPos(4, -5);
    private static final ChunkPos C = new ChunkPos(6, 6);

    private static ChunkPriceEntry entry(ChunkPos pos, int price) {
        return new ChunkPriceEntry("minecraft:overworld", pos.x, pos.z, price);
    }

    @Test
    void updatesMergeAndAFullSyncReplaces() {
        // The first snapshot value (77) is the price the cache returns for unlisted chunks; the
        // other values play no part here.
        SyncedModConfig.apply(new SyncedModConfigSnapshot(77, "Emerald", false, 1, 48, 4, "t", "w", "s", "p",
                List.of(), "c", 1, true, true));
        try {
            ChunkPriceClientCache.applyFullSync(List.of(entry(A, 50), entry(B, 60)));
            // B's update to 0 removes its listing, so its price falls back to 77, while C is added
            // at 70 and A keeps 50.
            ChunkPriceClientCache.applyUpdates(List.of(entry(B, 0), entry(C, 70)));
            assertEquals(List.of(50, 77, 70), List.of(ChunkPriceClientCache.getPrice(Level.OVERWORLD, A),
                    ChunkPriceClientCache.getPrice(Level.OVERWORLD, B), ChunkPriceClientCache.getPrice(Level.OVERWORLD, C)));
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, B));

            ChunkPriceClientCache.applyFullSync(List.of(entry(C, 90)));
            // The full sync kept only C, so A and B both fall back: 77 + 77 + 90 = 244.
            assertEquals(77 + 77 + 90, ChunkPriceClientCache.calculateTotal(Level.OVERWORLD, List.of(A, B, C)));
            // Listings are kept per dimension, so C's overworld price is not listed in the Nether.
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.NETHER, C));
        } finally {
            SyncedModConfig.clear();
        }
    }
}
