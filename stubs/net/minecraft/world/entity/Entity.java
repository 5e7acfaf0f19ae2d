// Stand-in for Minecraft's Entity: something in a level with an id, a position and ticks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Entity {
    public int tickCount;
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private double x;
    private double y;
    private double z;

    public Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    /**
     * Only counts the tick here, while Minecraft's runs the entity's base tick and leaves the
     * counting to the level.
     */
    public void tick() {
        tickCount++;
    }

    public void sendSystemMessage(Component message) {
    }
}
