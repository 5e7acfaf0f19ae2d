// Stand-in for Minecraft's BlockHitResult: where a click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos blockPos) {
}
