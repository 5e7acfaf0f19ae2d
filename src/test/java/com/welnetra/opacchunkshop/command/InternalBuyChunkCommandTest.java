/*
 * The full buy flow, driven as the client does it: /internalBuyChunk opens the screen, and
 * clicking its buy button confirms. Separate tests cover paying in emeralds, paying in Numismatics
 * coins with change, audit windows, and refusals that leave items, claims and prices as they were.
 */
package com.welnetra.opacchunkshop.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.PlayerConfig;

class InternalBuyChunkCommandTest {
    @TempDir
    Path folder;

    @Test
    void confirmedPurchasePaysInItemsAndHandsTheChunksOver() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            // Lists chunks (2,3) and (3,3) at 5 each, so the "1 1 3 3" selection below costs 10.
            fixture.command(fixture.admin, "/sellchunk 2 3 3 3 5");
            GameFixture.give(fixture.steve, "minecraft:emerald", 12);
            // Block (40,72,56) lies inside chunk (2,3) on a cleared layer, so it must turn to air
            // after the purchase.
            fixture.game.server.overworld().setBlock(new BlockPos(40, 72, 56), "minecraft:stone");

            buy(fixture, "1 1 3 3", "Buy for 10 Emerald");

            assertEquals(fixture.steve.getUUID(), fixture.claim(2, 3).getPlayerId());
            assertEquals(fixture.steve.getUUID(), fixture.claim(3, 3).getPlayerId());
            // 12 emeralds minus the 10 charged leaves 2.
            assertEquals(2, GameFixture.count(fixture.steve, "minecraft:emerald"));
            assertFalse(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(2, 3)));
            assertFalse(ChunkPriceClientCache.hasListedPrice(Level.OVERWORLD, new ChunkPos(2, 3)));
            assertTrue(Files.readString(folder.resolve("world/buy_chunk_records.json")).contains("Steve"));
            // One bonus claim is granted for each of the two chunks bought.
            assertEquals(2, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertEquals("minecraft:air", fixture.game.server.overworld().getBlock(new BlockPos(40, 72, 56)));
            assertEquals("Purchased 2 chunk(s) for 10 Emerald!", GameFixture.lastMessage(fixture.steve));
        }
    }

    /**
     * Sends the bounds as the client would, runs 80 ticks before clicking, then clicks the button
     * whose label holds the expected cost.
     */
    private static void buy(GameFixture fixture, String bounds, String button) {
        fixture.clientCommand("internalBuyChunk " + bounds);
        fixture.game.tick(80);
        assertTrue(fixture.click(fixture.widget(button)));
    }

    @Test
    void purchasePaidInNumismaticsCoinsGivesChangeInCoins() throws Exception {
        Files.createDirectories(folder.resolve("config"));
        // useNumismaticsSpurs switches the currency to Numismatics coins, and the "numismatics"
        // mod is started alongside OPAC.
        Files.writeString(folder.resolve("config/open_parties_claims_chunkshop-common.toml"), "useNumismaticsSpurs = true\n");
        try (GameFixture fixture = GameFixture.start(folder, false, "numismatics")) {
            fixture.command(fixture.admin, "/sellchunk 2 3 3 3 5");
            GameFixture.give(fixture.steve, "numismatics:cog", 1);

            buy(fixture, "1 1 3 3", "Buy for 10 Spurs");

            assertEquals(fixture.steve.getUUID(), fixture.claim(2, 3).getPlayerId());
            assertEquals(0, GameFixture.count(fixture.steve, "numismatics:cog"));
            // The whole cog is taken and the change comes back as 3 sprockets and 6 spurs.
            assertEquals(3, GameFixture.count(fixture.steve, "numismatics:sprocket"));
            assertEquals(6, GameFixture.count(fixture.steve, "numismatics:spur"));
            List<String> chat = fixture.steve.chat.stream().map(message -> message.getString()).toList();
            assertEquals(List.of("Change: 3 Sprockets, 6 Spurs (54 Spurs)", "Purchased 2 chunk(s) for 10 Spurs!"),
                    chat.subList(chat.size() - 2, chat.size()));
        }
    }

    @Test
    void auditListsOnlyPurchasesOlderThanTheWindow() throws Exception {
        Files.createDirectories(folder.resolve("world"));
        // The record is 7,500,000 ms old, just over two hours, so it falls inside a 1-hour audit
        // but not a 3-hour one.
        Files.writeString(folder.resolve("world/buy_chunk_records.json"), "[{\"transactionId\": \"" + new java.util.UUID(0, 9)
                + "\", \"playerUUID\": \"" + new java.util.UUID(0, 8) + "\", \"playerName\": \"Alex\", \"timestamp\": "
                + (System.currentTimeMillis() - 7_500_000L) + ", \"chunks\": [{\"x\": 4, \"z\": 5}]}]");
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            fixture.command(fixture.admin, "/internalBuyChunk audit 1");
            List<String> chat = fixture.admin.chat.stream().map(message -> message.getString()).toList();
            assertEquals(List.of("1 chunk purchase(s) older than 1 hours:", "- Alex: [[4, 5]], 2 hours ago"),
                    chat.subList(chat.size() - 2, chat.size()));
            fixture.command(fixture.admin, "/internalBuyChunk audit 3");
            assertEquals("No chunk purchases older than 3 hours.", GameFixture.lastMessage(fixture.admin));
        }
    }

    @Test
    void refusedPurchasesChangeNothing() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            fixture.command(fixture.admin, "/sellchunk 2 3 3 3 5");
            GameFixture.give(fixture.steve, "minecraft:emerald", 9);

            // The selection holds no listed chunk, so no screen opens and the error is sent
            // instead.
            fixture.clientCommand("internalBuyChunk 10 10 11 11");
            assertNull(fixture.game.client.screen);
            assertEquals("None of the selected chunks are for sale.", GameFixture.lastMessage(fixture.steve));

            // 9 emeralds against a cost of 10, so the purchase is refused and the claim, price and
            // items stay as they were.
            buy(fixture, "1 1 3 3", "Buy for 10 Emerald");
            assertEquals("You don't have enough Emerald. You need 10 but only have 9.", GameFixture.lastMessage(fixture.steve));
            assertEquals(9, GameFixture.count(fixture.steve, "minecraft:emerald"));
            assertEquals(PlayerConfig.SERVER_CLAIM_UUID, fixture.claim(2, 3).getPlayerId());
            assertTrue(ChunkPriceManager.hasCustomPrice(Level.OVERWORLD, new ChunkPos(2, 3)));

            GameFixture.give(fixture.steve, "minecraft:emerald", 1);
            fixture.clientCommand("internalBuyChunk 1 1 3 3");
            // Both chunks are unclaimed after the screen was requested but before the confirm, so
            // the recheck in finalizePurchase finds nothing buyable.
            OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager().unclaim(Level.OVERWORLD.location(), 2, 3);
            OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager().unclaim(Level.OVERWORLD.location(), 3, 3);
            fixture.game.tick(80);
            assertTrue(fixture.click(fixture.widget("Buy for 10 Emerald")));
            assertEquals("These chunks are no longer for sale.", GameFixture.lastMessage(fixture.steve));
            assertEquals(10, GameFixture.count(fixture.steve, "minecraft:emerald"));
            // The chunk stays unclaimed; the refused confirm claims nothing for the buyer.
            assertNull(fixture.claim(2, 3));
        }
    }
}
