/*
 * Mirrors the server's synced settings onto the client. The record wraps a
 * SyncedModConfigSnapshot, the codec hands off to writeConfig and readConfig, and the handler
 * passes the decoded snapshot to SyncedModConfig.apply on the client's main thread. The wire
 * layout is a flat sequence with no field tags, so writeConfig, readConfig and the snapshot
 * constructor's argument order have to change together.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.SyncedModConfig;
import com.welnetra.opacchunkshop.config.SyncedModConfigSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundSyncModConfigPacket(SyncedModConfigSnapshot config) implements CustomPacketPayload {
    public static final Type<ClientBoundSyncModConfigPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "sync_mod_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundSyncModConfigPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> writeConfig(buf, value), buf -> readConfig(buf)), ClientBoundSyncModConfigPacket::config,
            ClientBoundSyncModConfigPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientBoundSyncModConfigPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> SyncedModConfig.apply(payload.config()));
    }

    /**
     * Writes the fields in a fixed order: price, currency name, spurs flag, buyable index, audit
     * hours as a double, confirm delay, four title and label strings, the warning lines, the total
     * cost line, the spur bonus claim price and the two menu flags.
     */
    private static void writeConfig(FriendlyByteBuf buf, SyncedModConfigSnapshot config) {
        buf.writeInt(config.chunkPrice());
        buf.writeUtf(config.currencyName());
        buf.writeBoolean(config.useNumismaticsSpurs());
        buf.writeInt(config.buyableConfigIndex());
        buf.writeDouble(config.auditHours());
        buf.writeInt(config.confirmDelaySeconds());
        buf.writeUtf(config.purchaseScreenTitle());
        buf.writeUtf(config.warningTitle());
        buf.writeUtf(config.warningChunkLabelSingular());
        buf.writeUtf(config.warningChunkLabelPlural());
        // The warning lines go out as a 4-byte count followed by one string each. Three lines
        // encode as 3 and then three strings, and zero lines as just 0.
        buf.writeInt(config.warningLines().size());
        for (String warningLine : config.warningLines()) {
            buf.writeUtf(warningLine);
        }
        buf.writeUtf(config.totalCostLine());
        buf.writeInt(config.spurBonusClaimPrice());
        buf.writeBoolean(config.enableMainMenuSpurBuy());
        buf.writeBoolean(config.fixWidgetListScreenCrash());
    }

    /**
     * Reads in exactly the order writeConfig wrote, with one local per write. Adding a setting
     * means adding the matching read at the same position.
     */
    private static SyncedModConfigSnapshot readConfig(FriendlyByteBuf buf) {
        int chunkPrice = buf.readInt();
        String currencyName = buf.readUtf();
        boolean useNumismaticsSpurs = buf.readBoolean();
        int buyableConfigIndex = buf.readInt();
        double auditHours = buf.readDouble();
        int confirmDelaySeconds = buf.readInt();
        String purchaseScreenTitle = buf.readUtf();
        String warningTitle = buf.readUtf();
        String warningChunkLabelSingular = buf.readUtf();
        String warningChunkLabelPlural = buf.readUtf();
        int warningLineCount = buf.readInt();
        List<String> warningLines = new ArrayList<>(warningLineCount);
        for (int i = 0; i < warningLineCount; i++) {
            warningLines.add(buf.readUtf());
        }
        String totalCostLine = buf.readUtf();
        int spurBonusClaimPrice = buf.readInt();
        boolean enableMainMenuSpurBuy = buf.readBoolean();
        boolean fixWidgetListScreenCrash = buf.readBoolean();

        // The warning lines are wrapped with List.copyOf, which gives the snapshot an unmodifiable
        // list like the one captureServerConfig builds on the server.
        return new SyncedModConfigSnapshot(
                chunkPrice,
                currencyName,
                useNumismaticsSpurs,
                buyableConfigIndex,
                auditHours,
                confirmDelaySeconds,
                purchaseScreenTitle,
                warningTitle,
                warningChunkLabelSingular,
                warningChunkLabelPlural,
                List.copyOf(warningLines),
                totalCostLine,
                spurBonusClaimPrice,
                enableMainMenuSpurBuy,
                fixWidgetListScreenCrash
        );
    }
}
