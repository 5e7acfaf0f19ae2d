/*
 * Checks that a chunk listed for sale is dropped, from the server's prices and from the client's
 * price cache, once its server claim is gone, and only on a later tick: after 39 ticks the listing
 * is still on both sides and one more tick removes it.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;

import java.nio.file.Path;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;

class ChunkShopMaintenanceTest {
    @TempDir
    Path folder;

    @Test
    void listingWithoutItsServerClaimIsPrunedOnTheNextFortiethTick() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            ChunkPos chunk = new ChunkPos(5, -6);
            // The admin's sell command lists the chunk, and the listing reaches the client cache
            // before the first check.
            fixture.command(fixture.admin, "/sellchunk 5 -6 7");
            assertTrue(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, chunk));

            // The claim is removed through the claims API, not through a shop command, so only the
            // shop's periodic check can notice it.
            OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager().unclaim(Level.OVERWORLD.location(), 5, -6);
            fixture.game.tick(39);
            // Thirty-nine ticks are not enough: both the server's price and the client's cached
            // listing survive.
            assertTrue(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, chunk));
            assertTrue(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, chunk));

            // The fortieth tick prunes the listing, and the client cache loses it within the same
            // tick call.
            fixture.game.tick(1);
            assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, chunk));
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, chunk));
        }
    }
}
