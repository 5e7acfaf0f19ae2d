/*
 * Builds a SyncedModConfigSnapshot from the server's ModConfig values and sends it to clients in
 * ClientBoundSyncModConfigPacket, either to one player or to each online player.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.config.ModConfig;
import com.welnetra.opacchunkshop.config.SyncedModConfigSnapshot;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModConfigSync {
    private ModConfigSync() {
    }

    /**
     * The arguments follow the snapshot's constructor order, which also fixes the wire order in
     * ClientBoundSyncModConfigPacket. The warning lines are copied so the snapshot holds an
     * unmodifiable list apart from the live config value.
     */
    public static SyncedModConfigSnapshot captureServerConfig() {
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

    public static void syncTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ClientBoundSyncModConfigPacket(captureServerConfig()));
    }

    public static void syncAllToOnlinePlayers(MinecraftServer server) {
        // The snapshot is captured once and shared by every packet, so all players reached in one
        // call get identical values read at the same moment.
        SyncedModConfigSnapshot snapshot = captureServerConfig();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, new ClientBoundSyncModConfigPacket(snapshot));
        }
    }
}
