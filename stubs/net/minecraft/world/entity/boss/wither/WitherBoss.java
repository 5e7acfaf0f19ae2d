// Stand-in for Minecraft's WitherBoss: the invulnerable ticks after it is summoned (none here).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    public WitherBoss(Level level) {
        super(level);
    }

    public int getInvulnerableTicks() {
        return 0;
    }
}
