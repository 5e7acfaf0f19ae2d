/*
 * Records chunk purchases in the world's buy_chunk_records.json and checks which records are saved
 * and which expire. Records belong to the world they were loaded for, and a malformed file at
 * startup is left untouched by later purchases. Expiry compares each record's millisecond
 * timestamp with a window given in hours.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkPurchaseManagerTest {
    @TempDir
    Path folder;

    @Test
    void aWorldWithoutRecordFileDoesNotSaveTheLastWorldsRecords() throws Exception {
        try (GameFixture first = GameFixture.start(folder.resolve("first"), false)) {
            // The first world's purchase stays in memory only until the second world starts
            // without a record file.
            ChunkPurchaseManager.addPurchase(first.game.server, first.steve.getUUID(), "Steve", List.of(new ChunkPos(1, 1)));
        }
        try (GameFixture second = GameFixture.start(folder.resolve("second"), false)) {
            ChunkPurchaseManager.addPurchase(second.game.server, second.admin.getUUID(), "Admin", List.of(new ChunkPos(2, 2)));
            // The second world's save holds only Admin's purchase, with no trace of Steve's.
            String saved = Files.readString(folder.resolve("second/world/buy_chunk_records.json"));
            assertTrue(saved.contains("Admin"));
            assertFalse(saved.contains("Steve"));
        }
    }

    @Test
    void malformedRecordFileAtStartIsNotOverwrittenByAPurchase() throws Exception {
        Files.createDirectories(folder.resolve("world"));
        Files.writeString(folder.resolve("world/buy_chunk_records.json"), "[{");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            ChunkPurchaseManager.addPurchase(fixture.game.server, fixture.steve.getUUID(), "Steve", List.of(new ChunkPos(1, 1)));
            // The purchase is kept in memory, but the broken file is not overwritten.
            assertEquals("[{", Files.readString(folder.resolve("world/buy_chunk_records.json")));
        }
    }

    @Test
    void onlyRecordsOlderThanTheWindowExpire() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            long window = 5_400_000; // 1.5 hours
            long now = System.currentTimeMillis();
            // "Old" is one minute past the 1.5-hour window and "Recent" is one minute inside it.
            // The reload reads the hand-written file into memory.
            Files.writeString(folder.resolve("world/buy_chunk_records.json"), "[" + record("Old", now - window - 60_000)
                    + "," + record("Recent", now - window + 60_000) + "]");
            ChunkPurchaseManager.reload(fixture.game.server);

            List<ChunkPurchaseManager.PurchaseRecord> expired = ChunkPurchaseManager.getExpiredRecords(fixture.game.server, 1.5);
            assertEquals(List.of("Old"), expired.stream().map(ChunkPurchaseManager.PurchaseRecord::playerName).toList());
        }
    }

    /**
     * Builds one record as JSON with random transaction and player UUIDs, the given name and
     * timestamp, and a single chunk at (1,1).
     */
    private static String record(String name, long timestamp) {
        return "{\"transactionId\": \"" + java.util.UUID.randomUUID() + "\", \"playerUUID\": \"" + java.util.UUID.randomUUID()
                + "\", \"playerName\": \"" + name + "\", \"timestamp\": " + timestamp + ", \"chunks\": [{\"x\": 1, \"z\": 1}]}";
    }
}
