package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundSyncChunkPricesPacket(boolean fullSync, List<ChunkPriceManager.ChunkPriceEntry> entries) implements CustomPacketPayload {
    public static final Type<ClientBoundSyncChunkPricesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "sync_chunk_prices"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundSyncChunkPricesPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> ((FriendlyByteBuf) buf).writeBoolean(value), buf -> ((FriendlyByteBuf) buf).readBoolean()), ClientBoundSyncChunkPricesPacket::fullSync,
            StreamCodec.of((buf, value) -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                List<ChunkPriceManager.ChunkPriceEntry> entries = (List<ChunkPriceManager.ChunkPriceEntry>) value;
                friendlyBuf.writeInt(entries.size());
                for (ChunkPriceManager.ChunkPriceEntry entry : entries) {
                    friendlyBuf.writeUtf(entry.dimension());
                    friendlyBuf.writeInt(entry.x());
                    friendlyBuf.writeInt(entry.z());
                    friendlyBuf.writeInt(entry.price());
                    friendlyBuf.writeInt(entry.subConfigIndex());
                }
            }, buf -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                int size = friendlyBuf.readInt();
                List<ChunkPriceManager.ChunkPriceEntry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    entries.add(new ChunkPriceManager.ChunkPriceEntry(friendlyBuf.readUtf(), friendlyBuf.readInt(), friendlyBuf.readInt(), friendlyBuf.readInt(), friendlyBuf.readInt()));
                }
                return entries;
            }), ClientBoundSyncChunkPricesPacket::entries,
            ClientBoundSyncChunkPricesPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientBoundSyncChunkPricesPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (payload.fullSync()) {
                ChunkPriceClientCache.applyFullSync(payload.entries());
                return;
            }
            ChunkPriceClientCache.applyUpdates(payload.entries());
        });
    }
}
