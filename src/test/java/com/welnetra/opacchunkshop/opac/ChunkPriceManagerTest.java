/*
 * Writes chunk price listings through ChunkPriceManager, reloads them from the world's
 * chunk_shop_prices.json and compares the entries, including a hand-written file and a malformed
 * one. The manager keeps its listings in memory and saves them to that file. A malformed file is
 * neither loaded nor overwritten, and a new world without the file starts with no listings.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager.ChunkPriceEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

class ChunkPriceManagerTest {
    @TempDir
    Path folder;

    @Test
    void savedListingsLoadBackWithTheirKeys() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            MinecraftServer server = fixture.game.server;
            // The overworld listing carries sub-config index 2, while setPrices stores no index,
            // which shows as -1. The reload makes the comparison a full save-and-load round trip.
            ChunkPriceManager.setPrice(server, Level.OVERWORLD, new ChunkPos(-3, -7), 250, 2);
            ChunkPriceManager.setPrices(server, Level.NETHER, List.of(new ChunkPos(5, -1)), 40);
            ChunkPriceManager.reload(server);

            assertEquals(Set.of(new ChunkPriceEntry("minecraft:overworld", -3, -7, 250, 2),
                    new ChunkPriceEntry("minecraft:the_nether", 5, -1, 40, -1)), Set.copyOf(ChunkPriceManager.getAllEntries()));
            // The total is 262 = 250 for the listed chunk plus 12 for the unlisted (3,7), which is
            // charged the default price.
            assertEquals(262, ChunkPriceManager.calculateTotal(Level.OVERWORLD, List.of(new ChunkPos(-3, -7), new ChunkPos(3, 7))));

            // A '/' inside the dimension stays with it; an empty dimension does not parse.
            Files.writeString(folder.resolve("world/chunk_shop_prices.json"), """
                    [{"dimension": "mymod:sky/high", "x": -1, "z": 2, "price": 5},
                     {"dimension": "", "x": 1, "z": 1, "price": 5},
                     {"dimension": "minecraft:overworld", "x": 4, "z": -4, "price": 9}]""");
            // The hand-written file replaces what was loaded before. The entry with an empty
            // dimension is dropped, while the other two keep their coordinates and get index -1.
            ChunkPriceManager.reload(server);
            assertEquals(Set.of(new ChunkPriceEntry("mymod:sky/high", -1, 2, 5, -1),
                    new ChunkPriceEntry("minecraft:overworld", 4, -4, 9, -1)), Set.copyOf(ChunkPriceManager.getAllEntries()));

            // No subConfigIndex in the file: the configured default index (1) decides.
            OpenPACServerAPI.get(server).getServerClaimsManager().claim(Level.OVERWORLD.location(), PlayerConfig.SERVER_CLAIM_UUID, 1, 4, -4, false);
            // The chunk counts as buyable only because the server claim uses sub-config index 1.
            assertTrue(BuyableChunkHelper.isBuyable(server, Level.OVERWORLD, new ChunkPos(4, -4)));
        }
    }

    @Test
    void malformedFileKeepsTheListingsInMemoryAndIsNotOverwritten() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            // After the file is corrupted, load keeps the in-memory listing, so its price is still
            // 30.
            ChunkPriceManager.setPrice(fixture.game.server, Level.OVERWORLD, new ChunkPos(1, 2), 30, -1);
            Files.writeString(folder.resolve("world/chunk_shop_prices.json"), "[{");
            ChunkPriceManager.load(fixture.game.server);
            assertEquals(30, ChunkPriceManager.getPrice(Level.OVERWORLD, new ChunkPos(1, 2)));

            ChunkPriceManager.setPrice(fixture.game.server, Level.OVERWORLD, new ChunkPos(3, 4), 40, -1);
            assertEquals(40, ChunkPriceManager.getPrice(Level.OVERWORLD, new ChunkPos(3, 4)));
            // A new listing still works in memory, yet the broken file keeps its content and is
            // not replaced by a save.
            assertEquals("[{", Files.readString(folder.resolve("world/chunk_shop_prices.json")));
        }
    }

    @Test
    void aWorldWithoutPriceFileStartsWithoutTheLastWorldsListings() throws Exception {
        // Each world gets its own subfolder. The first lists chunk (1,2) on a server claim with
        // index 1.
        try (GameFixture first = GameFixture.start(folder.resolve("first"), false)) {
            OpenPACServerAPI.get(first.game.server).getServerClaimsManager().claim(Level.OVERWORLD.location(), PlayerConfig.SERVER_CLAIM_UUID, 1, 1, 2, false);
            ChunkPriceManager.setPrice(first.game.server, Level.OVERWORLD, new ChunkPos(1, 2), 30, 1);
        }
        // The second world has the same server claim (so the listing would still be valid there) but no price file.
        Files.createDirectories(folder.resolve("second/world"));
        Files.copy(folder.resolve("first/world/openpartiesandclaims.json"), folder.resolve("second/world/openpartiesandclaims.json"));
        try (GameFixture second = GameFixture.start(folder.resolve("second"), false)) {
            // The second world has no price file, so none of the first world's listings carry
            // over.
            assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(1, 2)));
            assertTrue(ChunkPriceManager.getAllEntries().isEmpty());
        }
    }
}
