/*
 * Runs the /openpac-chunk-shop admin commands and the player chunk moderation screen against a
 * started GameFixture, and checks the chat replies and the bonus claim count OPAC stores. The
 * chunkadd and chunkrevoke cases start with a base of 10 claims. The revoke cases show that the
 * bonus shown in messages stays at 0 while the stored bonus goes negative, down to a configurable
 * floor. The screen case drives the same changes through buttons instead of commands.
 */
package com.welnetra.opacchunkshop.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.PlayerChunkListScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.PlayerConfigOptions;

class OpenPacChunkShopCommandTest {
    @TempDir
    Path folder;

    /**
     * Sends the command as the admin player and returns the admin's newest chat line. Callers that
     * only need the side effect ignore the result.
     */
    private static String admin(GameFixture fixture, String line) {
        fixture.command(fixture.admin, "/openpac-chunk-shop " + line);
        return GameFixture.lastMessage(fixture.admin);
    }

    @Test
    void chunkaddStoresTheBonusInOpacAndTellsBoth() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            // The admin's reply and Steve's notice differ in wording and in the trailing period,
            // so each is checked on its own. The stored value is then read straight from OPAC's
            // effective config.
            assertEquals("Added 3 bonus claim(s) to Steve. Available chunks: 13 (base 10, bonus 3)", admin(fixture, "chunkadd Steve 3"));
            assertEquals("Added 3 bonus claim(s). Available chunks: 13 (base 10, bonus 3).", GameFixture.lastMessage(fixture.steve));
            assertEquals(3, OpenPACServerAPI.get(fixture.game.server).getPlayerConfigs().getLoadedConfig(fixture.steve.getUUID())
                    .getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS));
        }
    }

    @Test
    void chunkrevokeTakesAmountsAndAllDownToTheBase() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            admin(fixture, "chunkadd Steve 3");
            // Starting from bonus 3 (13 available), revoking 5 stores a bonus of -2, so 10 - 2 = 8
            // available. The messages still show "bonus 0".
            assertEquals("Revoked 5 available chunks from Steve. Available chunks: 8 (base 10, bonus 0)", admin(fixture, "chunkrevoke Steve 5"));
            assertEquals("Revoked 5 available chunks. Available chunks: 8 (base 10, bonus 0).", GameFixture.lastMessage(fixture.steve));
            assertEquals(-2, BonusClaimHelper.getBonusClaims(fixture.steve));

            // "all" drives the stored bonus to minus the base, -10 here, so nothing is left
            // available.
            assertEquals("Revoked all available chunks from Steve. Available chunks: 0 (base 10, bonus 0)", admin(fixture, "chunkrevoke Steve all"));
            assertEquals("All available chunks revoked. Available chunks: 0 (base 10, bonus 0).", GameFixture.lastMessage(fixture.steve));
            assertEquals(-10, BonusClaimHelper.getBonusClaims(fixture.steve));
        }
    }

    @Test
    void chunkrevokeStopsAtTheConfiguredMinimum() throws Exception {
        // The config file is written before the fixture starts, so the floor of -4 is in force
        // from the start.
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/open_parties_claims_chunkshop-common.toml"), "minBonusChunkClaims = -4\n");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            admin(fixture, "chunkadd Steve 2");
            // The floor caps the revoke: from bonus 2, asking for 8 would reach -6, but only 6 are
            // taken, stopping at -4 with 6 available.
            assertEquals("Revoked 6 available chunks from Steve. Available chunks: 6 (base 10, bonus 0)", admin(fixture, "chunkrevoke Steve 8"));
            // At the floor, both a numeric revoke and "all" are refused and leave the count at 6.
            assertEquals("Could not revoke bonus claims for Steve. Available chunks: 6 (base 10, bonus 0)", admin(fixture, "chunkrevoke Steve 1"));
            assertEquals("Could not revoke all available chunks for Steve. Available chunks: 6 (base 10, bonus 0)", admin(fixture, "chunkrevoke Steve all"));
            // Raising the bonus to 3 and revoking all still stops at -4 rather than -10, so "all"
            // honours the floor too.
            admin(fixture, "chunkadd Steve 7");
            admin(fixture, "chunkrevoke Steve all");
            assertEquals(-4, BonusClaimHelper.getBonusClaims(fixture.steve));
        }
    }

    @Test
    void playerChunkListModeratesTheSelectedPlayer() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, true)) {
            // Runs on the client side; the reply counts the two players in the list.
            fixture.clientCommand("openpac-chunk-shop playerchunklist");
            assertInstanceOf(PlayerChunkListScreen.class, fixture.game.client.screen);
            assertEquals("Opened player chunk moderation list (2 players).", GameFixture.lastMessage(fixture.admin));
            assertTrue(fixture.screenText().contains("Admin (online): 0 claimed, 10 available chunks"));

            // The row is found by its drawn text, which carries a leading "*". The click lands one
            // pixel inside its top-left corner to select Steve.
            GuiGraphics.Text row = rowText(fixture, "*Steve");
            fixture.game.client.screen.mouseClicked(row.x() + 1, row.y() + 1, 0);
            assertTrue(fixture.screenText().contains("Steve (online): 0 claimed, 10 available chunks"));

            // Each button changes the selected player's stored bonus: +5 gives 15 available, -1
            // gives 14, and "Revoke all" gives -10 and 0 available. The summary line and the row
            // both refresh after every click.
            fixture.click(fixture.widget("+5"));
            assertEquals(5, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertTrue(fixture.screenText().contains("Steve (online): 0 claimed, 15 available chunks"));
            fixture.click(fixture.widget("-1"));
            assertTrue(fixture.screenText().contains("Steve (online): 0 claimed, 14 available chunks"));
            fixture.click(fixture.widget("Revoke all"));
            assertEquals(-10, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertTrue(fixture.screenText().containsAll(List.of("0 claimed | available chunks 0",
                    "Steve (online): 0 claimed, 0 available chunks")));
        }
    }

    /**
     * Renders the current screen into a fresh GuiGraphics with the mouse at -1,-1, away from any
     * widget. It then returns the first recorded text equal to the argument, and fails with
     * NoSuchElementException if none matches.
     */
    private static GuiGraphics.Text rowText(GameFixture fixture, String text) {
        GuiGraphics graphics = new GuiGraphics();
        fixture.game.client.screen.render(graphics, -1, -1, 0);
        return graphics.texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
    }
}
