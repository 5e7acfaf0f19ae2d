/*
 * Declares the mod's common config entries on one shared NeoForge builder and builds them into
 * SPEC. Each constant is a typed handle whose get() returns the current value. ModReloadHandler
 * re-reads the file behind these handles, and SyncedModConfig copies a subset of them into a
 * snapshot for client screens. Range-checked entries are brought back within their bounds when the
 * spec corrects the file.
 */
package com.welnetra.opacchunkshop.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    /**
     * Shared by every entry below; each define call adds to it in the order the static fields are
     * initialised, top to bottom.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Range 1 to 1,000,000, default 12, so a zero or negative default price cannot come from this
     * entry.
     */
    public static final ModConfigSpec.IntValue CHUNK_PRICE = BUILDER
            .comment("Default cost per chunk when /sellchunk is used without a price. When useNumismaticsSpurs is true, this is spur value.")
            .defineInRange("chunkPrice", 12, 1, 1000000);

    public static final ModConfigSpec.ConfigValue<String> CURRENCY_NAME = BUILDER
            .comment("Display name for the currency shown in UI and messages.")
            .define("currencyName", "Emerald");

    /**
     * Not part of the snapshot SyncedModConfig builds, so clients do not receive it through that
     * path.
     */
    public static final ModConfigSpec.ConfigValue<String> PAYMENT_ITEM = BUILDER
            .comment("Item used for payment, e.g. minecraft:emerald. If Create Numismatics is installed and useNumismaticsSpurs is true, Spurs are used instead.")
            .define("paymentItem", "minecraft:emerald");

    public static final ModConfigSpec.BooleanValue USE_NUMISMATICS_SPURS = BUILDER
            .comment("Use Create Numismatics coins when installed. Accepts Spur, Bevel, Sprocket, Cog, Crown, and Sun with change.")
            .define("useNumismaticsSpurs", false);

    /**
     * Range 0 to 64, default 1, so by default console listings use the first sub-profile rather
     * than the main profile.
     */
    public static final ModConfigSpec.IntValue BUYABLE_CONFIG_INDEX = BUILDER
            .comment("OPAC server-claim sub-profile index for /sellchunk from console. 0 = main/spawn profile, 1 = first sub-profile, 2 = second sub-profile. In-game admins use their OPAC server-claim selection instead.")
            .defineInRange("buyableConfigIndex", 1, 0, 64);

    /**
     * A double, but PurchaseWarningFormatter prints it truncated, so 47.9 shows as 47 in %hours%.
     */
    public static final ModConfigSpec.DoubleValue AUDIT_HOURS = BUILDER
            .comment("Default audit window in hours for /internalBuyChunk audit.")
            .defineInRange("auditHours", 48.0, 1.0, 10000.0);

    /**
     * Zero is allowed and gives no wait; the upper bound is 60.
     */
    public static final ModConfigSpec.IntValue CONFIRM_DELAY_SECONDS = BUILDER
            .comment("Seconds players must wait on the confirmation screen before buying.")
            .defineInRange("confirmDelaySeconds", 4, 0, 60);

    public static final ModConfigSpec.ConfigValue<String> PURCHASE_SCREEN_TITLE = BUILDER
            .comment("Title shown at the top of the purchase confirmation screen.")
            .define("purchaseScreenTitle", "Purchase Confirmation");

    public static final ModConfigSpec.ConfigValue<String> WARNING_TITLE = BUILDER
            .comment("Large warning heading on the purchase screen.")
            .define("warningTitle", "WARNING");

    public static final ModConfigSpec.ConfigValue<String> WARNING_CHUNK_LABEL_SINGULAR = BUILDER
            .comment("Chunk label used in warning text when buying one chunk (%chunkLabel%).")
            .define("warningChunkLabelSingular", "shop chunk");

    public static final ModConfigSpec.ConfigValue<String> WARNING_CHUNK_LABEL_PLURAL = BUILDER
            .comment("Chunk label used in warning text when buying multiple chunks (%chunkLabel%).")
            .define("warningChunkLabelPlural", "shop chunks");

    /**
     * Only String elements pass the validator lambda. The three default lines use %chunks%,
     * %chunkLabel% and %hours% but not %cost% or %currency%.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WARNING_LINES = BUILDER
            .comment(
                    "Warning lines shown before purchase. Placeholders: %chunks%, %chunkLabel%, %hours%, %cost%, %currency%\n"
                            + "Example: If you do not build within %hours% hours, it will be REMOVED and NOT REFUNDED.")
            .defineList("warningLines", List.of(
                    "You are about to buy %chunks% %chunkLabel%.",
                    "If you do not build in this claim within %hours% hours,",
                    "it will be REMOVED and NOT REFUNDED."
            ), obj -> obj instanceof String);

    public static final ModConfigSpec.ConfigValue<String> TOTAL_COST_LINE = BUILDER
            .comment("Total cost line on the purchase screen. Placeholders: %cost%, %currency%")
            .define("totalCostLine", "Total Cost: %cost% %currency%");

    /**
     * This entry, the next two, and the protection-warning, async-explosion and harvest switches
     * below are not carried in SyncedModConfigSnapshot.
     */
    public static final ModConfigSpec.BooleanValue CLEAR_PLATFORM = BUILDER
            .comment("Clear blocks between Y 71-74 in purchased chunks.")
            .define("clearPlatform", true);

    public static final ModConfigSpec.BooleanValue GRANT_BONUS_CLAIMS = BUILDER
            .comment("Grant bonus OPAC claim allowance equal to the number of chunks purchased.")
            .define("grantBonusClaims", true);

    /**
     * The default equals the range minimum of -1,000,000, so out of the box any value down to that
     * floor is accepted. Raising it limits how far admins can lower a player.
     */
    public static final ModConfigSpec.IntValue MIN_BONUS_CHUNK_CLAIMS = BUILDER
            .comment(
                    "Lowest bonus claim value admins can set via /openpac-chunk-shop chunkrevoke. "
                            + "Use negative values to reduce a player below the OPAC server default claim limit.")
            .defineInRange("minBonusChunkClaims", -1_000_000, -1_000_000, 1_000_000);

    /**
     * Range 1 to 1,000,000, default 1, and set separately from CHUNK_PRICE.
     */
    public static final ModConfigSpec.IntValue SPUR_BONUS_CLAIM_PRICE = BUILDER
            .comment("Payment cost per bonus claim bought via /buybonuschunk or the OPAC menu Buy button. When useNumismaticsSpurs is true, this is spur value.")
            .defineInRange("spurBonusClaimPrice", 1, 1, 1000000);

    public static final ModConfigSpec.BooleanValue SILENCE_CHUNK_PROTECTION_WARNINGS = BUILDER
            .comment(
                    "Silence OPAC chunk protection warning spam in chat.")
            .define("silenceChunkProtectionWarnings", true);

    public static final ModConfigSpec.BooleanValue FIX_WIDGET_LIST_SCREEN_CRASH = BUILDER
            .comment("Clamp invalid page indices in OPAC WidgetListScreen to prevent crashes.")
            .define("fixWidgetListScreenCrash", true);

    public static final ModConfigSpec.BooleanValue ENABLE_MAIN_MENU_SPUR_BUY = BUILDER
            .comment("Add a spur slider and buy button to the OPAC claims main menu.")
            .define("enableMainMenuSpurBuy", true);

    public static final ModConfigSpec.BooleanValue FIX_ASYNC_EXPLOSIONS = BUILDER
            .comment("Route creeper/wither explosion ticks to the main thread when Async is installed.")
            .define("fixAsyncExplosions", true);

    public static final ModConfigSpec.BooleanValue FIX_HARVEST_PERMISSIONS = BUILDER
            .comment("Respect OPAC claim access when Actually Harvest right-clicks crops.")
            .define("fixHarvestPermissions", true);

    /**
     * Built from whatever was defined on BUILDER before this line, so it must stay the last field;
     * an entry declared after it would not be in SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
