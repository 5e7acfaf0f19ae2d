/*
 * Edits the mod's common config file on disk and runs the reload command, then checks that the
 * server config, the client's synced copy and the admin's reply all pick up the new chunk price. A
 * value outside the allowed range falls back to the default rather than to the previous value.
 */
package com.welnetra.opacchunkshop.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModReloadHandlerTest {
    @TempDir
    Path folder;

    /**
     * The multiline regex swaps only the chunkPrice line in the config file that the fixture
     * already created. The client command then reloads it.
     */
    private static void reloadWithChunkPrice(GameFixture fixture, Path folder, int price) throws Exception {
        Path file = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^chunkPrice = .*", "chunkPrice = " + price));
        fixture.clientCommand("openpac-chunk-shop reload");
    }

    @Test
    void reloadPicksUpTheFileAndSyncsTheClient() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            // Before any reload, the client already holds the default price of 12.
            assertEquals(12, SyncedModConfig.chunkPrice());
            reloadWithChunkPrice(fixture, folder, 30);

            assertEquals(30, ModConfig.CHUNK_PRICE.get());
            assertTrue(SyncedModConfig.isActive());
            assertEquals(30, SyncedModConfig.chunkPrice());
            assertEquals("OPAC Chunk Shop reloaded. Default price: 30 Emerald", GameFixture.lastMessage(fixture.admin));
        }
    }

    @Test
    void outOfRangeValueIsCorrectedToItsDefault() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            reloadWithChunkPrice(fixture, folder, 30);
            // Setting 30 first shows that the invalid 0 resets to the default 12, not to the
            // previous 30.
            reloadWithChunkPrice(fixture, folder, 0);

            assertEquals(12, ModConfig.CHUNK_PRICE.get());
            assertEquals(12, SyncedModConfig.chunkPrice());
        }
    }
}
