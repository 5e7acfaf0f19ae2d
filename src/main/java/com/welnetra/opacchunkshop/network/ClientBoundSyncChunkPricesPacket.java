/*
 * Carries chunk price entries to the client in one of two modes, chosen by fullSync: a complete
 * listing set or a batch of changes. Both modes encode the same way, as a 4-byte entry count and
 * then, for each entry, the dimension string and four ints for x, z, price and sub-config index.
 * The handler picks ChunkPriceClientCache.applyFullSync or applyUpdates on the client's main
 * thread.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.client.ChunkPriceClientCache;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundSyncChunkPricesPacket(boolean fullSync, List<ChunkPriceManager.ChunkPriceEntry> entries) implements CustomPacketPayload {
    public static final Type<ClientBoundSyncChunkPricesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "sync_chunk_prices"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundSyncChunkPricesPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> buf.writeBoolean(value), buf -> buf.readBoolean()), ClientBoundSyncChunkPricesPacket::fullSync,
            StreamCodec.of((buf, value) -> {
                buf.writeInt(value.size());
                for (ChunkPriceManager.ChunkPriceEntry entry : value) {
                    // This field order must match the ChunkPriceEntry constructor arguments in the
                    // reader: dimension, x, z, price, sub-config index.
                    buf.writeUtf(entry.dimension());
                    buf.writeInt(entry.x());
                    buf.writeInt(entry.z());
                    buf.writeInt(entry.price());
                    buf.writeInt(entry.subConfigIndex());
                }
            }, buf -> {
                int size = buf.readInt();
                List<ChunkPriceManager.ChunkPriceEntry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the four readInt calls bind to x,
                    // z, price and sub-config index in the order they were written.
                    entries.add(new ChunkPriceManager.ChunkPriceEntry(buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()));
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
            // The early return keeps a full sync from also being applied as updates.
            if (payload.fullSync()) {
                ChunkPriceClientCache.applyFullSync(payload.entries());
                return;
            }
            ChunkPriceClientCache.applyUpdates(payload.entries());
        });
    }
}
