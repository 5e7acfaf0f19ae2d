/*
 * Defines the payload an operator's client sends to change another player's bonus chunk claims,
 * and handles it on the server. The codec writes the UUID, then the action as an enum ordinal,
 * then the amount as a VarInt, and reads them back in the same order into the record constructor.
 * The handler drops senders below permission level 2 and system claim owners. It then dispatches
 * the action to BonusClaimHelper and logs a warning if it fails. Whether or not the change worked,
 * it replies to the admin with a freshly collected player chunk list.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.BuyableChunkHelper;
import com.welnetra.opacchunkshop.opac.PlayerChunkListService;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerBoundModeratePlayerChunksPacket(UUID playerId, Action action, int amount) implements CustomPacketPayload {
    /**
     * writeEnum sends the ordinal, so reordering or inserting constants changes what an
     * already-encoded value means on the other side.
     */
    public enum Action {
        ADD,
        REVOKE,
        REVOKE_ALL
    }

    public static final Type<ServerBoundModeratePlayerChunksPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(OpacChunkShopMod.MOD_ID, "moderate_player_chunks")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerBoundModeratePlayerChunksPacket> STREAM_CODEC =
        StreamCodec.composite(
            StreamCodec.of((buf, value) -> buf.writeUUID(value), FriendlyByteBuf::readUUID),
            ServerBoundModeratePlayerChunksPacket::playerId,
            StreamCodec.of((buf, value) -> buf.writeEnum(value), buf -> buf.readEnum(Action.class)),
            ServerBoundModeratePlayerChunksPacket::action,
            StreamCodec.of((buf, value) -> buf.writeVarInt(value), FriendlyByteBuf::readVarInt),
            ServerBoundModeratePlayerChunksPacket::amount,
            ServerBoundModeratePlayerChunksPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ServerBoundModeratePlayerChunksPacket payload, final IPayloadContext context) {
        // enqueueWork moves the handling onto the main server thread, so OPAC config reads and
        // writes happen there and not on the network thread.
        context.enqueueWork(() -> {
            // A sender that is not a server player, or lacks level 2, gets no reply at all.
            if (!(context.player() instanceof ServerPlayer admin) || !admin.hasPermissions(2)) {
                return;
            }

            // A system owner UUID is refused here with no reply, before any helper call or chunk
            // list refresh.
            if (!BuyableChunkHelper.isModeratablePlayer(payload.playerId())) {
                return;
            }

            MinecraftServer server = admin.server;
            // REVOKE_ALL ignores amount. REVOKE succeeds only if at least one point was removed,
            // so revoking from a player already at the configured minimum logs a warning. An ADD
            // or REVOKE with amount 0 fails before OPAC is touched.
            boolean success = switch (payload.action()) {
                case ADD -> payload.amount() > 0 && BonusClaimHelper.addBonusClaims(server, payload.playerId(), payload.amount());
                case REVOKE -> payload.amount() > 0 && BonusClaimHelper.revokeBonusClaims(server, payload.playerId(), payload.amount()) > 0;
                case REVOKE_ALL -> BonusClaimHelper.revokeAllBonusClaims(server, payload.playerId());
            };
            if (!success) {
                OpacChunkShopMod.LOGGER.warn(
                    "Player chunk moderation failed for {} by {} ({}, amount {})",
                    payload.playerId(),
                    admin.getGameProfile().getName(),
                    payload.action(),
                    payload.amount()
                );
            }

            // The list is sent even after a failure, so the admin's view shows what is actually
            // stored.
            PacketDistributor.sendToPlayer(admin, new ClientBoundPlayerChunkListPacket(
                false,
                PlayerChunkListService.collect(server)
            ));
        });
    }
}
