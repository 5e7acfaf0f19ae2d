// Stand-in for Minecraft's WitherBoss: the invulnerable ticks after it is summoned, one less each tick.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    private int invulnerableTicks = 220;

    public WitherBoss(Level level) {
        super(level);
    }

    public int getInvulnerableTicks() {
        return invulnerableTicks;
    }

    @Override
    public void tick() {
        super.tick();
        invulnerableTicks = Math.max(0, invulnerableTicks - 1);
    }
}
