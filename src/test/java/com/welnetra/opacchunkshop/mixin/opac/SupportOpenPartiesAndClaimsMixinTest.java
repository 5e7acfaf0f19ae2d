/*
 * Calls the world map right-click mixin handler directly with a tile selection, after the admin
 * lists chunks for sale with /sellchunk. A selection that holds listed chunks gets one buy option
 * naming their count and total price. Picking that option closes the map and opens the purchase
 * confirmation on a later flush.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.opac.BuyChunkScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;
import xaero.map.gui.MapTileSelection;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

class SupportOpenPartiesAndClaimsMixinTest {
    @TempDir
    Path folder;

    /**
     * Creates the mixin through an anonymous subclass and collects whatever options its handler
     * appends for the selection from x1,z1 to x2,z2.
     */
    private static List<RightClickOption> rightClick(GuiMap map, int x1, int z1, int x2, int z2) {
        ArrayList<RightClickOption> options = new ArrayList<>();
        new SupportOpenPartiesAndClaimsMixin() {
        }.opacChunkShop$addBuyOption(map, options, new MapTileSelection(x1, z1, x2, z2), new MapProcessor(),
                new CallbackInfo("addRightClickOptions", false));
        return options;
    }

    @Test
    void selectionWithListedChunksGetsABuyOptionThatOpensTheConfirmation() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            fixture.command(fixture.admin, "/sellchunk 2 5 3 5 5");
            GuiMap map = new GuiMap();
            fixture.game.client.setScreen(map);

            // A selection with no listed chunks gets no option. The selection from 1,4 to 3,5
            // covers two listed chunks for 10 Emerald in total.
            assertEquals(List.of(), rightClick(map, 10, 10, 11, 11));
            List<RightClickOption> options = rightClick(map, 1, 4, 3, 5);
            assertEquals(List.of("Buy 2 Shop Chunks (10 Emerald)"), options.stream().map(RightClickOption::getName).toList());

            // The action only clears the screen; BuyChunkScreen appears after the queued work is
            // flushed.
            options.getFirst().onAction(map);
            assertNull(fixture.game.client.screen);
            fixture.game.flush();
            assertTrue(fixture.game.client.screen instanceof BuyChunkScreen);
            assertTrue(fixture.screenText().contains("Total Cost: 10 Emerald"));
        }
    }
}
