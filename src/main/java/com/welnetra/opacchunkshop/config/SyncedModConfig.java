/*
 * Holds an optional snapshot applied from the server. Every getter goes through active(), which
 * returns that snapshot or, when none is set, builds a fresh one from ModConfig. apply and clear
 * only swap the single static reference that later reads see.
 */
package com.welnetra.opacchunkshop.config;

import java.util.List;

/**
 * Config values received from the server, falling back to the local config when none were applied.
 */
public final class SyncedModConfig {

    private static SyncedModConfigSnapshot snapshot;

    private SyncedModConfig() {
    }

    /**
     * Passing null has the same effect as clear().
     */
    public static void apply(SyncedModConfigSnapshot serverSnapshot) {
        snapshot = serverSnapshot;
    }

    public static void clear() {
        snapshot = null;
    }

    public static boolean isActive() {
        return snapshot != null;
    }

    /**
     * Each getter calls active() once. If apply or clear runs between two getter calls, they can
     * read different snapshots. Without a snapshot, every call rebuilds all values from ModConfig.
     */
    public static int chunkPrice() {
        return active().chunkPrice();
    }

    public static String currencyName() {
        return active().currencyName();
    }

    public static boolean useNumismaticsSpurs() {
        return active().useNumismaticsSpurs();
    }

    public static int buyableConfigIndex() {
        return active().buyableConfigIndex();
    }

    public static double auditHours() {
        return active().auditHours();
    }

    public static int confirmDelaySeconds() {
        return active().confirmDelaySeconds();
    }

    public static String purchaseScreenTitle() {
        return active().purchaseScreenTitle();
    }

    public static String warningTitle() {
        return active().warningTitle();
    }

    public static String warningChunkLabelSingular() {
        return active().warningChunkLabelSingular();
    }

    public static String warningChunkLabelPlural() {
        return active().warningChunkLabelPlural();
    }

    public static List<String> warningLines() {
        return active().warningLines();
    }

    public static String totalCostLine() {
        return active().totalCostLine();
    }

    public static int spurBonusClaimPrice() {
        return active().spurBonusClaimPrice();
    }

    public static boolean enableMainMenuSpurBuy() {
        return active().enableMainMenuSpurBuy();
    }

    public static boolean fixWidgetListScreenCrash() {
        return active().fixWidgetListScreenCrash();
    }

    /**
     * The result is not cached, so without a server snapshot the local values are re-read on each
     * call and a config reload shows up at once.
     */
    private static SyncedModConfigSnapshot active() {
        return snapshot != null ? snapshot : fromLocalConfig();
    }

    private static SyncedModConfigSnapshot fromLocalConfig() {
        return new SyncedModConfigSnapshot(
                ModConfig.CHUNK_PRICE.get(),
                ModConfig.CURRENCY_NAME.get(),
                ModConfig.USE_NUMISMATICS_SPURS.get(),
                ModConfig.BUYABLE_CONFIG_INDEX.get(),
                ModConfig.AUDIT_HOURS.get(),
                ModConfig.CONFIRM_DELAY_SECONDS.get(),
                ModConfig.PURCHASE_SCREEN_TITLE.get(),
                ModConfig.WARNING_TITLE.get(),
                ModConfig.WARNING_CHUNK_LABEL_SINGULAR.get(),
                ModConfig.WARNING_CHUNK_LABEL_PLURAL.get(),
                List.copyOf(ModConfig.WARNING_LINES.get()),
                ModConfig.TOTAL_COST_LINE.get(),
                ModConfig.SPUR_BONUS_CLAIM_PRICE.get(),
                ModConfig.ENABLE_MAIN_MENU_SPUR_BUY.get(),
                ModConfig.FIX_WIDGET_LIST_SCREEN_CRASH.get()
        );
    }
}
