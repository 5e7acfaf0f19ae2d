// Stand-in for Minecraft's WitherBoss: the invulnerable ticks after it is summoned.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    private int invulnerableTicks;

    public WitherBoss(Level level) {
        super(level);
    }

    public void setInvulnerableTicks(int invulnerableTicks) {
        this.invulnerableTicks = invulnerableTicks;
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
