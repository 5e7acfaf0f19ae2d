// Stand-in for Minecraft's ServerLevel: a dimension on the server whose blocks are kept by position
// (air where none is kept). Sounds are not played.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.HashMap;
import java.util.Map;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, String> blocks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getBlock(BlockPos pos) {
        return blocks.getOrDefault(pos, "minecraft:air");
    }

    public void setBlock(BlockPos pos, String blockId) {
        blocks.put(pos, blockId);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return blocks.remove(pos) != null;
    }

    /**
     * Plays nothing here, while Minecraft's sends the sound to nearby players.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void tickNonPassenger(Entity entity) {
        entity.tick();
    }
}
