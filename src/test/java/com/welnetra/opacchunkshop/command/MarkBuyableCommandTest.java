/*
 * /sellchunk claims the chunks for the server under the server sub-claim the sender has selected,
 * and lists them at the given or default price. From the console it uses sub-claim index 1 and
 * price 12. With the main server profile (index 0) selected, it refuses and neither claims nor
 * lists anything.
 */
package com.welnetra.opacchunkshop.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.nio.file.Path;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

class MarkBuyableCommandTest {
    @TempDir
    Path folder;

    @Test
    void marksUnderTheSelectedSubClaimOrTheConfiguredIndexAndRefusesTheMainProfile() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            PlayerConfig adminConfig = (PlayerConfig) OpenPACServerAPI.get(fixture.game.server).getPlayerConfigs()
                    .getLoadedConfig(fixture.admin.getUUID());
            // With server sub-claim 2 selected, every chunk marked next must carry sub-config
            // index 2.
            adminConfig.setUsedServerSubConfig(2);
            // The bounds 1 1 to 2 1 cover chunks (1,1) and (2,1), each listed at 30.
            fixture.command(fixture.admin, "/sellchunk 1 1 2 1 30");
            for (int x = 1; x <= 2; x++) {
                assertEquals(PlayerConfig.SERVER_CLAIM_UUID, fixture.claim(x, 1).getPlayerId());
                assertEquals(2, fixture.claim(x, 1).getSubConfigIndex());
                assertEquals(30, ChunkPriceClientCache.getPrice(Level.OVERWORLD, new ChunkPos(x, 1)));
            }
            assertEquals("Marked 2 chunk(s) as buyable in minecraft:overworld (shop sub-claim index 2, 30 Emerald each).",
                    GameFixture.lastMessage(fixture.admin));

            // The console has no player config to read, so the claim gets index 1 and the listing
            // the default price 12.
            fixture.console("sellchunk 5 5");
            assertEquals(1, fixture.claim(5, 5).getSubConfigIndex());
            assertEquals(12, ChunkPriceManager.getPrice(Level.OVERWORLD, new ChunkPos(5, 5)));
            assertEquals("Marked 1 chunk(s) as buyable in minecraft:overworld (shop sub-claim index 1, 12 Emerald each).",
                    fixture.consoleMessages.getLast());

            // Index 0 is the main profile, so the next /sellchunk must be refused and chunk (3,3)
            // left unclaimed and unpriced.
            adminConfig.setUsedServerSubConfig(0);
            fixture.command(fixture.admin, "/sellchunk 3 3");
            assertEquals("Select a server sub-claim in OPAC first (Claim with [profile name]). "
                    + "The main/spawn server profile cannot be used for shop chunks.", GameFixture.lastMessage(fixture.admin));
            assertNull(fixture.claim(3, 3));
            assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(3, 3)));
        }
    }
}
