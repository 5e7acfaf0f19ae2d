/*
 * Reloads the mod at runtime. It re-reads the COMMON config file, reloads the purchase and price
 * managers, prunes stale listings, then pushes prices and config to online players. The config is
 * re-read first so every later step sees the new values. The sync runs last so players receive the
 * pruned, reloaded state. The outcome is logged and, when an in-game player asked for the reload,
 * reported to that player.
 */
package com.welnetra.opacchunkshop.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.network.ChunkPriceSync;
import com.welnetra.opacchunkshop.network.ModConfigSync;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ChunkPurchaseManager;
import com.welnetra.opacchunkshop.opac.ChunkShopMaintenance;
import com.welnetra.opacchunkshop.util.ModNotifications;
import com.welnetra.opacchunkshop.util.PaymentHandler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModReloadHandler {

    private ModReloadHandler() {
    }

    /**
     * Returns false if any step throws, and the remaining steps are then skipped. A failure
     * partway can therefore leave the managers reloaded but players not yet synced. Pass null as
     * notifier for console use, which only logs.
     */
    public static boolean reload(MinecraftServer server, ServerPlayer notifier) {
        try {
            reloadConfig();
            ChunkPurchaseManager.reload(server);
            ChunkPriceManager.reload(server);
            ChunkShopMaintenance.pruneStaleListings(server);
            ChunkPriceSync.syncAllToOnlinePlayers(server);
            ModConfigSync.syncAllToOnlinePlayers(server);

            // With chunkPrice 12, for example, this reads "OPAC Chunk Shop reloaded. Default
            // price: 12 " followed by the currency unit name.
            String message = "OPAC Chunk Shop reloaded. Default price: " + ModConfig.CHUNK_PRICE.get()
                    + " " + PaymentHandler.getCurrencyUnitName();
            OpacChunkShopMod.LOGGER.info(message);

            if (notifier != null) {
                ModNotifications.admin(notifier, message);
            }
            return true;
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to reload OPAC Chunk Shop", e);
            if (notifier != null) {
                ModNotifications.error(notifier, "Failed to reload OPAC Chunk Shop. Check server logs.");
            }
            return false;
        }
    }

    /**
     * Re-reads only COMMON configs that are file-backed and already loaded. load() pulls the file
     * from disk, correct() brings missing or out-of-range entries back in line with the spec and
     * afterReload() drops the values the spec has cached, so the next reads see the file.
     */
    private static void reloadConfig() {
        for (net.neoforged.fml.config.ModConfig modConfig : ModConfigs.getModConfigs(OpacChunkShopMod.MOD_ID)) {
            if (modConfig.getType() != net.neoforged.fml.config.ModConfig.Type.COMMON) {
                continue;
            }
            ModConfigSpec spec = (ModConfigSpec) modConfig.getSpec();
            IConfigSpec.ILoadedConfig loadedConfig = modConfig.getLoadedConfig();
            // Skips configs that are not yet loaded or not backed by a commented file, since there
            // is no file to load from.
            if (loadedConfig == null || !(loadedConfig.config() instanceof CommentedFileConfig configData)) {
                continue;
            }
            configData.load();
            spec.correct(configData);
            spec.afterReload();
        }
    }
}
