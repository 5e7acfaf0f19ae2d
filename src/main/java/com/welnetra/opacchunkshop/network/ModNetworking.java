/*
 * Registers this mod's six custom payloads with NeoForge. register attaches registerPayloads to
 * the mod event bus, and when RegisterPayloadHandlersEvent fires, each payload type is bound to
 * its codec and handler for its direction.
 */
package com.welnetra.opacchunkshop.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {
    private ModNetworking() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModNetworking::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // NeoForge compares the registrar's version string between client and server. If a codec's
        // byte layout changes while this string stays the same, both sides can still connect but
        // will read each other's bytes differently.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(ClientBoundOpenBuyChunkScreenPacket.TYPE, ClientBoundOpenBuyChunkScreenPacket.STREAM_CODEC, ClientBoundOpenBuyChunkScreenPacket::handle);
        registrar.playToClient(ClientBoundSyncChunkPricesPacket.TYPE, ClientBoundSyncChunkPricesPacket.STREAM_CODEC, ClientBoundSyncChunkPricesPacket::handle);
        registrar.playToClient(ClientBoundSyncModConfigPacket.TYPE, ClientBoundSyncModConfigPacket.STREAM_CODEC, ClientBoundSyncModConfigPacket::handle);
        registrar.playToServer(ServerBoundConfirmBuyChunkPacket.TYPE, ServerBoundConfirmBuyChunkPacket.STREAM_CODEC, ServerBoundConfirmBuyChunkPacket::handle);
        registrar.playToClient(ClientBoundPlayerChunkListPacket.TYPE, ClientBoundPlayerChunkListPacket.STREAM_CODEC, ClientBoundPlayerChunkListPacket::handle);
        registrar.playToServer(ServerBoundModeratePlayerChunksPacket.TYPE, ServerBoundModeratePlayerChunksPacket.STREAM_CODEC, ServerBoundModeratePlayerChunksPacket::handle);
    }
}
