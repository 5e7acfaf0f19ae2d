// Stand-in for NeoForge's PayloadRegistrar: the codec and handler of each payload type, by
// direction, for this start of the game.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.HashMap;
import java.util.Map;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();

    public record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toClient) {
    }

    public static void clear() {
        REGISTRATIONS.clear();
    }

    public static Registration<?> get(CustomPacketPayload.Type<?> type) {
        return REGISTRATIONS.get(type.id());
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering an id already present overwrites its entry here, whereas NeoForge refuses a
        // payload id registered twice.
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }
}
