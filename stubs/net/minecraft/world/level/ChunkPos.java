// Stand-in for Minecraft's ChunkPos: a chunk's x and z, 16 blocks a side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && x == pos.x && z == pos.z;
    }

    @Override
    public int hashCode() {
        // This hash is simpler than Minecraft's; (0, 31) and (1, 0) both give 31.
        return 31 * x + z;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
