// Stand-in for Minecraft's client connection. It is joined straight to the player's ServerPlayer;
// what it sends is queued for the server thread.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void sendCommand(String command) {
        serverPlayer.server.execute(() -> serverPlayer.server.getCommands()
                .performPrefixedCommand(serverPlayer.createCommandSourceStack(), command));
    }
}
