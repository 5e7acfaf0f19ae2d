// Stand-in for NeoForge's PacketDistributor. Each payload is written with its registered codec and
// read back, then handed to its handler, whose work is queued for the receiving side. A payload for
// a player other than the one at this client is written and dropped.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.List;
import java.util.concurrent.Executor;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        PayloadRegistrar.Registration<CustomPacketPayload> registration = registration(payload, true);
        CustomPacketPayload received = transmit(registration, payload);
        if (client.player != null && client.player.connection.getServerPlayer() == player) {
            // The handler is called at once on the sending thread, and enqueueWork passes tasks to
            // the receiver's executor; NeoForge sends the payload over the connection and by
            // default runs the handler on the receiving main thread.
            registration.handler().handle(received, context(client.player, client::execute));
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers())) {
            sendToPlayer(player, payload);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().player.connection.getServerPlayer();
        PayloadRegistrar.Registration<CustomPacketPayload> registration = registration(payload, false);
        // Nothing crosses a connection: the handler runs here, with the client player's
        // server-side player as the sender.
        registration.handler().handle(transmit(registration, payload), context(player, player.server::execute));
    }

    private static PayloadRegistrar.Registration<CustomPacketPayload> registration(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.get(payload.type());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        return (PayloadRegistrar.Registration<CustomPacketPayload>) registration;
    }

    private static CustomPacketPayload transmit(PayloadRegistrar.Registration<CustomPacketPayload> registration,
            CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        return registration.codec().decode(buffer);
    }

    private static IPayloadContext context(Player player, Executor receiver) {
        return new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public void enqueueWork(Runnable task) {
                receiver.execute(task);
            }
        };
    }
}
