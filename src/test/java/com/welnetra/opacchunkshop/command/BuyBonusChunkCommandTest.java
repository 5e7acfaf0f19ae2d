/*
 * /buybonuschunk charges the configured price for each bonus claim. It refuses a purchase the
 * player can't cover, changing neither their items nor their bonus count.
 */
package com.welnetra.opacchunkshop.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuyBonusChunkCommandTest {
    @TempDir
    Path folder;

    @Test
    void paysThePricePerClaimAndRaisesTheBonusUnlessShortOfMoney() throws Exception {
        Files.createDirectories(folder.resolve("config"));
        // With spurBonusClaimPrice = 3, three claims cost 9, leaving 1 of the 10 emeralds.
        Files.writeString(folder.resolve("config/open_parties_claims_chunkshop-common.toml"), "spurBonusClaimPrice = 3\n");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            GameFixture.give(fixture.steve, "minecraft:emerald", 10);

            fixture.command(fixture.steve, "/buybonuschunk 3");
            assertEquals("Purchased 3 bonus chunk claim(s) for 9 Emerald!", GameFixture.lastMessage(fixture.steve));
            assertEquals(3, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertEquals(1, GameFixture.count(fixture.steve, "minecraft:emerald"));

            fixture.command(fixture.steve, "/buybonuschunk 1");
            // One claim costs 3 but only 1 emerald is left, so the bonus stays at 3 and the
            // emerald stays in the inventory.
            assertEquals("You don't have enough Emerald. You need 3 but only have 1.", GameFixture.lastMessage(fixture.steve));
            assertEquals(3, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertEquals(1, GameFixture.count(fixture.steve, "minecraft:emerald"));
        }
    }
}
