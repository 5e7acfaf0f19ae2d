/*
 * Sends a per-player claim summary to the client, with an openScreen flag passed along with the
 * entries, and hands the decoded record to PlayerChunkListScreenUtil on the client's main thread.
 * Each entry carries a player's UUID, name, claimed chunk count, base, bonus and effective claim
 * figures, and an online flag.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.opac.PlayerChunkListEntry;
import com.welnetra.opacchunkshop.opac.PlayerChunkListScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundPlayerChunkListPacket(boolean openScreen, List<PlayerChunkListEntry> entries) implements CustomPacketPayload {
    public static final Type<ClientBoundPlayerChunkListPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "player_chunk_list"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundPlayerChunkListPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> buf.writeBoolean(value), buf -> buf.readBoolean()), ClientBoundPlayerChunkListPacket::openScreen,
            StreamCodec.of((buf, value) -> {
                // Unlike the chunk list codecs, the counts here use VarInts, which take one byte
                // for values below 128, so a list of small figures stays compact.
                buf.writeVarInt(value.size());
                for (PlayerChunkListEntry entry : value) {
                    buf.writeUUID(entry.playerId());
                    buf.writeUtf(entry.playerName());
                    buf.writeVarInt(entry.claimedChunks());
                    buf.writeVarInt(entry.baseClaims());
                    buf.writeVarInt(entry.bonusClaims());
                    buf.writeVarInt(entry.effectiveClaims());
                    buf.writeBoolean(entry.online());
                }
            }, buf -> {
                int size = buf.readVarInt();
                List<PlayerChunkListEntry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Constructor arguments are read in exactly the order the writer emits them:
                    // UUID, name, four VarInts, then the boolean. Reordering either side shifts
                    // every field after it.
                    entries.add(new PlayerChunkListEntry(
                            buf.readUUID(),
                            buf.readUtf(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readVarInt(),
                            buf.readBoolean()
                    ));
                }
                return entries;
            }), ClientBoundPlayerChunkListPacket::entries,
            ClientBoundPlayerChunkListPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientBoundPlayerChunkListPacket payload, IPayloadContext context) {
        // Runs the screen handling on the client's main thread through enqueueWork.
        context.enqueueWork(() -> PlayerChunkListScreenUtil.handle(payload));
    }
}
