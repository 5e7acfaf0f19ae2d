/*
 * Opens the purchase confirmation screen through the internalBuyChunk client command after listing
 * two chunks, then checks its text and the timed lock on the confirm button. Time moves in game
 * ticks through the fixture, and a click while locked must neither close the screen nor spend
 * emeralds.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuyChunkScreenTest {
    @TempDir
    Path folder;

    @Test
    void openedWithWarningAndTotalAndConfirmLockedUntilTheDelayHasPassed() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            fixture.command(fixture.admin, "/sellchunk 2 3 3 3 5");
            GameFixture.give(fixture.steve, "minecraft:emerald", 10);
            // The selection from 1,1 to 3,3 covers the two chunks just listed, and the screen
            // totals them at 10 Emerald.
            fixture.clientCommand("internalBuyChunk 1 1 3 3");

            assertTrue(fixture.game.client.screen instanceof BuyChunkScreen);
            // All drawn text in order. The button labels come first, then the heading, the warning
            // and the total.
            assertEquals(List.of("Please wait 4s", "Cancel", "Purchase Confirmation", "WARNING",
                    "You are about to buy 2 shop chunks.", "If you do not build in this claim within 48 hours,",
                    "it will be REMOVED and NOT REFUNDED.", "Total Cost: 10 Emerald"), fixture.screenText());
            AbstractWidget confirm = fixture.widget("Please wait");
            assertFalse(confirm.active);

            // After 20 ticks the countdown reads 3s, and after 79 ticks it still reads 1s. The
            // 80th tick is the one that unlocks the button.
            fixture.game.tick(20);
            assertEquals("Please wait 3s", confirm.getMessage().getString());
            fixture.game.tick(59);
            assertEquals("Please wait 1s", confirm.getMessage().getString());
            // A click on the inactive button reports false and leaves the screen and Steve's 10
            // emeralds as they were.
            assertFalse(fixture.click(confirm));
            assertTrue(fixture.game.client.screen instanceof BuyChunkScreen);
            assertEquals(10, GameFixture.count(fixture.steve, "minecraft:emerald"));

            fixture.game.tick(1);
            assertTrue(confirm.active);
            // Once unlocked, the label switches to the price.
            assertEquals("Buy for 10 Emerald", confirm.getMessage().getString());

            // A resize after the delay lays the screen out again; the next tick enables the new button.
            fixture.game.tick(5);
            fixture.game.client.screen.init(fixture.game.client, 640, 360);
            fixture.game.tick(1);
            assertTrue(fixture.widget("Buy for 10 Emerald").active);
        }
    }
}
