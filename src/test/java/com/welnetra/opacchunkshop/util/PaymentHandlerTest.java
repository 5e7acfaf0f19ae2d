/*
 * Checks PaymentHandler against a real config file in the fixture's game folder. The file is
 * written before the fixture starts and rewritten while the fixture runs, each rewrite followed by
 * the reload command. The tests cover item payments drawn from several inventory stacks, refusals
 * when items are short or the configured id is bad, and coin payments with change when Numismatics
 * is present.
 */
package com.welnetra.opacchunkshop.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaymentHandlerTest {
    @TempDir
    Path folder;

    /**
     * Resolves the common config file under the temporary game folder, creating its directory so a
     * write can happen before the game has made it.
     */
    private Path config() throws Exception {
        Path config = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
        Files.createDirectories(config.getParent());
        return config;
    }

    private void setPaymentItem(GameFixture fixture, String id) throws Exception {
        // Rewrites only the paymentItem line and keeps every other setting; if no such line
        // exists, replaceAll matches nothing and the file is left unchanged.
        Files.writeString(config(), Files.readString(config()).replaceAll("paymentItem = \".*\"", "paymentItem = \"" + id + "\""));
        fixture.command(fixture.admin, "/openpac-chunk-shop reload");
    }

    @Test
    void itemsArePaidAcrossStacksWithoutNumismatics() throws Exception {
        // The spur flag alone does not switch to coins while Numismatics is absent.
        Files.writeString(config(), "useNumismaticsSpurs = true\n");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            GameFixture.give(fixture.steve, "minecraft:emerald", 70);
            assertEquals("Emerald", PaymentHandler.getCurrencyUnitName());
            // Seventy emeralds sit as a stack of 64 and a stack of 6. Paying 66 empties the first
            // stack and takes 2 from the second, which leaves 0 and 4.
            assertEquals(new PaymentHandler.PaymentResult(true, 0, false), PaymentHandler.pay(fixture.steve, 66));
            List<ItemStack> items = fixture.steve.getInventory().items;
            assertEquals(List.of(0, 4), List.of(items.get(0).getCount(), items.get(1).getCount()));
            // Only 4 emeralds remain, so a payment of 5 fails.
            assertFalse(PaymentHandler.pay(fixture.steve, 5).success());

            // Ten more emeralds ensure that the following failures come from the bad ids, not from
            // a short inventory.
            GameFixture.give(fixture.steve, "minecraft:emerald", 10);
            // A malformed id and a well-formed id that names no registered item both leave nothing
            // to count and nothing to pay with.
            for (String id : List.of("Not An Id!", "minecraft:unobtainium")) {
                setPaymentItem(fixture, id);
                assertEquals(0, PaymentHandler.countAvailable(fixture.steve));
                assertFalse(PaymentHandler.pay(fixture.steve, 1).success());
            }
        }
    }

    @Test
    void coinsArePaidWholeAndTheChangeComesBackLargestFirst() throws Exception {
        Files.writeString(config(), "useNumismaticsSpurs = true\n");
        try (GameFixture fixture = GameFixture.start(folder, false, "numismatics")) {
            GameFixture.give(fixture.steve, "numismatics:crown", 1);
            assertEquals("Spurs", PaymentHandler.getCurrencyUnitName());
            // The crown is paid whole. The 100 owed come out of it, and the 412 left over come
            // back as smaller coins, so no crown remains.
            assertEquals(new PaymentHandler.PaymentResult(true, 412, true), PaymentHandler.pay(fixture.steve, 100));
            assertEquals(List.of(0, 6, 1, 1, 4), List.of("crown", "cog", "sprocket", "bevel", "spur").stream()
                    .map(coin -> GameFixture.count(fixture.steve, "numismatics:" + coin)).toList());
            // The change names each coin kind with its count, singular for one, followed by the
            // total in spurs.
            assertEquals("6 Cogs, 1 Sprocket, 1 Bevel, 4 Spurs (412 Spurs)", PaymentHandler.formatChange(412));

            // Turning the flag off and reloading switches payment back to emeralds; the coins do
            // not count toward that, so paying 1 fails with no change.
            Files.writeString(config(), Files.readString(config()).replace("useNumismaticsSpurs = true", "useNumismaticsSpurs = false"));
            fixture.command(fixture.admin, "/openpac-chunk-shop reload");
            assertEquals("Emerald", PaymentHandler.getCurrencyUnitName());
            assertEquals(new PaymentHandler.PaymentResult(false, 0, false), PaymentHandler.pay(fixture.steve, 1));
        }
    }
}
