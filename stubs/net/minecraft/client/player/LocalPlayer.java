// Stand-in for Minecraft's LocalPlayer: the player at this client and its connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getServerPlayer().getGameProfile());
        this.connection = connection;
    }
}
