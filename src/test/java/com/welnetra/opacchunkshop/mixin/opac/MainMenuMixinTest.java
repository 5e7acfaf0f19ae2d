/*
 * Shows a screen built from MainMenuMixin whose init runs the mixin's init handler, so the spur
 * buy controls are added as they would be in the real menu. The config is written before each
 * start, and each case checks the slider, the Buy tooltip and the purchase it makes, or that
 * nothing is added when the feature is off.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;

import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class MainMenuMixinTest {
    @TempDir
    Path folder;

    /**
     * The anonymous subclass overrides init to call the handler. Every later layout, such as the
     * resize below, therefore adds the controls again.
     */
    private GameFixture start(String config) throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/open_parties_claims_chunkshop-common.toml"), config);
        GameFixture fixture = GameFixture.start(folder, false);
        fixture.game.client.setScreen(new MainMenuMixin(Component.literal("Open Parties and Claims")) {
            @Override
            protected void init() {
                Launcher.callHandler(this, MainMenuMixin.class, "opacChunkShop$onInit", new CallbackInfo("init", false));
            }
        });
        return fixture;
    }

    @Test
    void sliderChoosesAmountAndBuySendsBuyBonusChunk() throws Exception {
        // With a price of 3 per chunk and 20 emeralds, the slider starts at 1 chunk, so the
        // tooltip first quotes 3 Emerald.
        try (GameFixture fixture = start("spurBonusClaimPrice = 3\n")) {
            GameFixture.give(fixture.steve, "minecraft:emerald", 20);
            AbstractWidget buy = fixture.widget("Buy");
            assertEquals("Click to buy extra chunk claims\n3 Emerald for 1 chunk\nBuying: 1 chunks (3 Emerald)",
                    buy.getTooltip().message().getString());

            AbstractWidget slider = fixture.widget("Chunks: 1");
            // Clicks 4/63 of the way along the track, which sits 4 pixels inside each edge of the
            // slider. This lands on "Chunks: 5", and the tooltip total becomes 5 × 3 = 15.
            fixture.game.client.screen.mouseClicked(slider.getX() + 4 + 4.0 / 63 * (slider.getWidth() - 8), slider.getY() + 1, 0);
            assertTrue(fixture.screenText().contains("Chunks: 5"));
            assertEquals("Click to buy extra chunk claims\n3 Emerald for 1 chunk\nBuying: 5 chunks (15 Emerald)",
                    buy.getTooltip().message().getString());

            // A resize lays the menu out again: the new slider shows the kept amount, which Buy buys.
            fixture.game.client.screen.init(fixture.game.client, 640, 360);
            assertTrue(fixture.screenText().contains("Chunks: 5"));
            buy = fixture.widget("Buy");
            // Buying 5 chunks for 15 leaves 20 - 15 = 5 emeralds and stores a bonus of 5.
            assertTrue(fixture.click(buy));
            assertEquals(5, GameFixture.count(fixture.steve, "minecraft:emerald"));
            assertEquals(5, BonusClaimHelper.getBonusClaims(fixture.steve));
            assertEquals("Purchased 5 bonus chunk claim(s) for 15 Emerald!", GameFixture.lastMessage(fixture.steve));
        }
    }

    @Test
    void disabledSpurBuyAddsNothing() throws Exception {
        try (GameFixture fixture = start("enableMainMenuSpurBuy = false\n")) {
            // With enableMainMenuSpurBuy false, the init handler adds no widgets at all.
            assertTrue(fixture.game.client.screen.children().isEmpty());
        }
    }
}
