package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.opac.BuyClaimConfirmationScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientBoundOpenBuyChunkScreenPacket(int cost, int count, List<ChunkPos> chunks) implements CustomPacketPayload {
    public static final Type<ClientBoundOpenBuyChunkScreenPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "open_buy_chunk_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientBoundOpenBuyChunkScreenPacket> STREAM_CODEC = StreamCodec.composite(
            StreamCodec.of((buf, value) -> ((FriendlyByteBuf) buf).writeInt(value), buf -> ((FriendlyByteBuf) buf).readInt()), ClientBoundOpenBuyChunkScreenPacket::cost,
            StreamCodec.of((buf, value) -> ((FriendlyByteBuf) buf).writeInt(value), buf -> ((FriendlyByteBuf) buf).readInt()), ClientBoundOpenBuyChunkScreenPacket::count,
            StreamCodec.of((buf, value) -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                List<ChunkPos> chunks = (List<ChunkPos>) value;
                friendlyBuf.writeInt(chunks.size());
                for (ChunkPos chunk : chunks) {
                    friendlyBuf.writeInt(chunk.x);
                    friendlyBuf.writeInt(chunk.z);
                }
            }, buf -> {
                FriendlyByteBuf friendlyBuf = (FriendlyByteBuf) buf;
                int size = friendlyBuf.readInt();
                List<ChunkPos> chunks = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    chunks.add(new ChunkPos(friendlyBuf.readInt(), friendlyBuf.readInt()));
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
        context.enqueueWork(() -> BuyClaimConfirmationScreenUtil.handleOpenBuyChunkScreen(payload));
    }
}
