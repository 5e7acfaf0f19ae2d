// Stand-in for Minecraft's ServerPlayer: a player on the server with a permission level and the
// system messages it was sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<Component> chat = new ArrayList<>();
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    /**
     * Stored in chat and passed to the server's messageListener under the player's name, while
     * Minecraft's sends it to the player's client.
     */
    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message);
        server.messageListener.accept(getGameProfile().getName(), message);
    }
}
