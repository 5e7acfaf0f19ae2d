/*
 * Client-side checks through GameFixture. Login turns the synced config on and logout turns it
 * off. A price listed while no client is connected reaches a client that joins later. The mod's
 * config screen factory builds a screen whose only drawn text is the mod id followed by
 * "configuration".
 */
package com.welnetra.opacchunkshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.config.SyncedModConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpacChunkShopClientTest {
    @TempDir
    Path folder;

    @Test
    void loginSyncsConfigAndPricesAndLogoutClearsTheConfig() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            assertTrue(SyncedModConfig.isActive());
            // After Steve logs out, no client is connected, so the synced config must be cleared.
            fixture.game.logOut();
            assertFalse(SyncedModConfig.isActive());

            ChunkPos chunk = new ChunkPos(-7, 4);
            // The price 9 is listed while no client is connected, so the client cache must not
            // hold it yet.
            fixture.command(fixture.admin, "/sellchunk -7 4 9");
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, chunk));

            // Alex joins at this client, and the login sync alone must bring in both the config
            // and the price 9 listed earlier.
            fixture.game.join("Alex", false, true);
            fixture.game.flush();
            assertTrue(SyncedModConfig.isActive());
            assertEquals(9, ChunkPriceClientCache.getPrice(Level.OVERWORLD, chunk));
        }
    }

    @Test
    void configScreenFactoryOpensTheConfigScreen() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            ModContainer container = fixture.game.container(OpacChunkShopMod.MOD_ID);
            // The screen is built with a null parent, and only its drawn text is checked.
            fixture.game.client.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
            assertEquals(List.of(OpacChunkShopMod.MOD_ID + " configuration"), fixture.screenText());
        }
    }
}
