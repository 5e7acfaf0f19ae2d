/*
 * Record carrying the config values shared with clients. Its components are positional, so their
 * order must match the constructor call in SyncedModConfig.fromLocalConfig.
 */
package com.welnetra.opacchunkshop.config;

import java.util.List;

public record SyncedModConfigSnapshot(
        int chunkPrice,
        String currencyName,
        boolean useNumismaticsSpurs,
        int buyableConfigIndex,
        double auditHours,
        int confirmDelaySeconds,
        String purchaseScreenTitle,
        String warningTitle,
        String warningChunkLabelSingular,
        String warningChunkLabelPlural,
        List<String> warningLines,
        String totalCostLine,
        int spurBonusClaimPrice,
        boolean enableMainMenuSpurBuy,
        boolean fixWidgetListScreenCrash
) {
}
