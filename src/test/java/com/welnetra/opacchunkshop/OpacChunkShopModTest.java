/*
 * Restart checks. A first game lists chunks (1,1) and (2,2), then unclaims (2,2) directly in OPAC.
 * A purchase record is also written by hand into the world folder. A second launcher start with no
 * player joining must load both files, prune the listing that lost its claim from memory and from
 * the saved prices file, and write the config file with chunkPrice 12.
 */
package com.welnetra.opacchunkshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ChunkPurchaseManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import launcher.Launcher;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;

class OpacChunkShopModTest {
    @TempDir
    Path folder;

    @Test
    void startLoadsSavedStateAndPrunesListingsNoLongerClaimed() throws Exception {
        Path prices = folder.resolve("world/chunk_shop_prices.json");
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            fixture.command(fixture.admin, "/sellchunk 1 1");
            fixture.command(fixture.admin, "/sellchunk 2 2");
            // Unclaiming through OPAC leaves the listing in the mod's price store, so the restart
            // has a stale entry to prune.
            OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager().unclaim(Level.OVERWORLD.location(), 2, 2);
        }
        // Confirms that the stale listing was saved when the first game closed, so its later
        // absence comes from pruning.
        assertTrue(Files.readString(prices).contains("\"x\": 2"));
        UUID id = UUID.randomUUID();
        // The record has timestamp 1 and one chunk (4,5); the restart must read its name and chunk
        // back by transaction id.
        Files.writeString(folder.resolve("world/buy_chunk_records.json"), "[{\"transactionId\": \"" + id + "\", \"playerUUID\": \""
                + UUID.randomUUID() + "\", \"playerName\": \"Alex\", \"timestamp\": 1, \"chunks\": [{\"x\": 4, \"z\": 5}]}]");

        // Started without anyone joining, since a login prunes too.
        new Launcher(folder, true, Set.of("openpartiesandclaims"), OpacChunkShopMod.class, OpacChunkShopClient.class);
        // Only the still-claimed chunk (1,1) keeps its custom price after the restart.
        assertTrue(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(1, 1)));
        assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(2, 2)));
        assertTrue(Files.readString(prices).contains("\"x\": 1"));
        assertFalse(Files.readString(prices).contains("\"x\": 2"));
        assertEquals("Alex", ChunkPurchaseManager.getRecord(id).playerName());
        assertEquals(new ChunkPos(4, 5), ChunkPurchaseManager.getRecord(id).chunks().getFirst());
        // The config file written on start holds chunkPrice = 12, the price the other tests see
        // for a listing with no price given.
        assertTrue(Files.readString(folder.resolve("config/open_parties_claims_chunkshop-common.toml")).contains("chunkPrice = 12"));
    }
}
