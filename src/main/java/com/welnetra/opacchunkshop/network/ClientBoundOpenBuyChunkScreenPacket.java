/*
 * Carries a purchase offer from server to client: a cost, a count and the chunks involved. On
 * arrival it hands the decoded record to BuyClaimConfirmationScreenUtil on the client's main
 * thread. The codec writes cost and count as fixed 4-byte ints, then the chunk list as a 4-byte
 * size followed by x and z for each chunk.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.opac.BuyClaimConfirmationScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundOpenBuyChunkScreenPacket(int cost, int count, List<ChunkPos> chunks) implements CustomPacketPayload {
    public static final Type<ClientBoundOpenBuyChunkScreenPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "open_buy_chunk_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundOpenBuyChunkScreenPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> buf.writeInt(value), buf -> buf.readInt()), ClientBoundOpenBuyChunkScreenPacket::cost,
            StreamCodec.of((buf, value) -> buf.writeInt(value), buf -> buf.readInt()), ClientBoundOpenBuyChunkScreenPacket::count,
            StreamCodec.of((buf, value) -> {
                // For chunks (3,-5) and (4,-5) the list encodes as 2, 3, -5, 4, -5, which is 20
                // bytes. Decoding reads the pairs back in the same x-then-z order.
                buf.writeInt(value.size());
                for (ChunkPos chunk : value) {
                    buf.writeInt(chunk.x);
                    buf.writeInt(chunk.z);
                }
            }, buf -> {
                int size = buf.readInt();
                List<ChunkPos> chunks = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    chunks.add(new ChunkPos(buf.readInt(), buf.readInt()));
                }
                return chunks;
            }), ClientBoundOpenBuyChunkScreenPacket::chunks,
            ClientBoundOpenBuyChunkScreenPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientBoundOpenBuyChunkScreenPacket payload, IPayloadContext context) {
        // enqueueWork moves the screen handling from the network thread to the client's main
        // thread, where screens can be opened.
        context.enqueueWork(() -> BuyClaimConfirmationScreenUtil.handleOpenBuyChunkScreen(payload));
    }
}
