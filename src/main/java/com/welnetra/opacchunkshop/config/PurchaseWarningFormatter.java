/*
 * Fills a purchase-warning template by plain text replacement of five placeholders. It picks the
 * singular chunk label only when chunkCount is exactly 1, so a count of 0 gets the plural.
 */
package com.welnetra.opacchunkshop.config;

public final class PurchaseWarningFormatter {

    private PurchaseWarningFormatter() {
    }

    public static String format(String template, int chunkCount, int cost, String currency, double auditHours) {
        String chunkLabel = chunkCount == 1
                ? SyncedModConfig.warningChunkLabelSingular()
                : SyncedModConfig.warningChunkLabelPlural();
        return template
                .replace("%chunks%", String.valueOf(chunkCount))
                .replace("%chunkLabel%", chunkLabel)
                .replace("%hours%", String.valueOf((int) auditHours))
                .replace("%cost%", String.valueOf(cost))
                .replace("%currency%", currency);
    }
}
