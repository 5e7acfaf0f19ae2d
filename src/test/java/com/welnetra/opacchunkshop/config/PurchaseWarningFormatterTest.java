/*
 * Installs a synced config snapshot whose chunk labels are "plot" and "plots", then fills the
 * purchase warning template's placeholders.
 */
package com.welnetra.opacchunkshop.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PurchaseWarningFormatterTest {
    @Test
    void fillsThePlaceholdersWithTheSingularOnlyForOneChunk() {
        // The snapshot is static client state, so the finally block clears it to keep it out of
        // other tests.
        SyncedModConfig.apply(new SyncedModConfigSnapshot(12, "Emerald", false, 1, 48, 4, "t", "w", "plot", "plots",
                List.of(), "c", 1, true, true));
        try {
            String template = "Buy %chunks% %chunkLabel% for %cost% %currency%, build within %hours% hours";
            // The hours are truncated, 47.9 to 47 and 1.5 to 1. The singular label is used only
            // for exactly one chunk, so zero chunks gets "plots".
            assertEquals("Buy 1 plot for 30 Spurs, build within 47 hours",
                    PurchaseWarningFormatter.format(template, 1, 30, "Spurs", 47.9));
            assertEquals("Buy 0 plots for 0 Gold, build within 1 hours",
                    PurchaseWarningFormatter.format(template, 0, 0, "Gold", 1.5));
        } finally {
            SyncedModConfig.clear();
        }
    }
}
