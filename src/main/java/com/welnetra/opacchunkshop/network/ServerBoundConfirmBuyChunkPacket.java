/*
 * Reports a client's confirmed chunk purchase to the server as a list of chunk positions, encoded
 * as a 4-byte count followed by x and z per chunk. On receipt it passes the sender and the chunks
 * to InternalBuyChunkCommand.finalizePurchase on the server's main thread.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.command.InternalBuyChunkCommand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerBoundConfirmBuyChunkPacket(List<ChunkPos> chunks) implements CustomPacketPayload {
    public static final Type<ServerBoundConfirmBuyChunkPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "confirm_buy_chunk"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerBoundConfirmBuyChunkPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> {
                buf.writeInt(value.size());
                for (ChunkPos chunk : value) {
                    buf.writeInt(chunk.x);
                    buf.writeInt(chunk.z);
                }
            }, buf -> {
                int size = buf.readInt();
                // Not sized from the count the client declares; the list grows only with the chunks
                // actually read, and a negative count reads none.
                List<ChunkPos> chunks = new ArrayList<>();
                // Each iteration consumes 8 bytes. If the count is larger than the bytes present,
                // readInt on the exhausted buffer throws and decoding of the packet fails.
                for (int i = 0; i < size; i++) {
                    chunks.add(new ChunkPos(buf.readInt(), buf.readInt()));
                }
                return chunks;
            }), ServerBoundConfirmBuyChunkPacket::chunks,
            ServerBoundConfirmBuyChunkPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerBoundConfirmBuyChunkPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // finalizePurchase takes a ServerPlayer, so when the context's player is not one, the
            // packet is ignored without any feedback.
            if (!(context.player() instanceof ServerPlayer serverPlayer)) {
                return;
            }

            // Nothing in this handler checks the list beyond decoding it; the list is passed on
            // exactly as received.
            InternalBuyChunkCommand.finalizePurchase(serverPlayer, payload.chunks());
        });
    }
}
