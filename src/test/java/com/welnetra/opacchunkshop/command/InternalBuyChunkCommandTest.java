package com.welnetra.opacchunkshop.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.BuyChunkScreen;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InternalBuyChunkCommandTest {
    @TempDir
    Path folder;

    @Test
    void confirmedPurchasePaysInItemsAndHandsTheChunksOver() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            fixture.command(fixture.admin, "/sellchunk 2 3 3 3 5");
            GameFixture.give(fixture.steve, "minecraft:emerald", 12);
            fixture.game.server.overworld().setBlock(new BlockPos(40, 72, 56), "minecraft:stone");

            fixture.game.client.player.connection.sendCommand("internalBuyChunk 1 1 3 3");
            fixture.game.flush();
            assertTrue(fixture.game.client.screen instanceof BuyChunkScreen);
            fixture.game.tick(80);
            assertTrue(fixture.click(fixture.widget("Buy for 10 Emerald")));

            assertEquals(fixture.steve.getUUID(), fixture.claim(2, 3).getPlayerId());
            assertEquals(fixture.steve.getUUID(), fixture.claim(3, 3).getPlayerId());
            assertEquals(2, GameFixture.count(fixture.steve, "minecraft:emerald"));
            assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(2, 3)));
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, new ChunkPos(2, 3)));
            assertTrue(Files.readString(folder.resolve("world/buy_chunk_records.json")).contains("Steve"));
            assertEquals(2, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertEquals("minecraft:air", fixture.game.server.overworld().getBlock(new BlockPos(40, 72, 56)));
            assertEquals("Purchased 2 chunk(s) for 10 Emerald!", GameFixture.lastMessage(fixture.steve));
        }
    }
}
