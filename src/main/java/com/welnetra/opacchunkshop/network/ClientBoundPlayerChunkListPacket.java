package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.opac.PlayerChunkListEntry;
import com.welnetra.opacchunkshop.opac.PlayerChunkListScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundPlayerChunkListPacket(boolean openScreen, List<PlayerChunkListEntry> entries) implements CustomPacketPayload {
    public static final Type<ClientBoundPlayerChunkListPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "player_chunk_list"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundPlayerChunkListPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> ((FriendlyByteBuf) buf).writeBoolean(value), buf -> ((FriendlyByteBuf) buf).readBoolean()), ClientBoundPlayerChunkListPacket::openScreen,
            StreamCodec.of((buf, value) -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                List<PlayerChunkListEntry> entries = (List<PlayerChunkListEntry>) value;
                friendlyBuf.writeVarInt(entries.size());
                for (PlayerChunkListEntry entry : entries) {
                    friendlyBuf.writeUUID(entry.playerId());
                    friendlyBuf.writeUtf(entry.playerName());
                    friendlyBuf.writeVarInt(entry.claimedChunks());
                    friendlyBuf.writeVarInt(entry.baseClaims());
                    friendlyBuf.writeVarInt(entry.bonusClaims());
                    friendlyBuf.writeVarInt(entry.effectiveClaims());
                    friendlyBuf.writeBoolean(entry.online());
                }
            }, buf -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                int size = friendlyBuf.readVarInt();
                List<PlayerChunkListEntry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    entries.add(new PlayerChunkListEntry(
                            friendlyBuf.readUUID(),
                            friendlyBuf.readUtf(),
                            friendlyBuf.readVarInt(),
                            friendlyBuf.readVarInt(),
                            friendlyBuf.readVarInt(),
                            friendlyBuf.readVarInt(),
                            friendlyBuf.readBoolean()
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
        context.enqueueWork(() -> PlayerChunkListScreenUtil.handle(payload));
    }
}
