// Stand-in for Minecraft's Creeper: ignition and the swelling that ends in an explosion.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {
    private boolean ignited;
    private int swell;

    public Creeper(Level level) {
        super(level);
    }

    public void ignite() {
        ignited = true;
    }

    public boolean isIgnited() {
        return ignited;
    }

    public int getSwellDir() {
        return ignited ? 1 : -1;
    }

    public float getSwelling(float partialTick) {
        return swell / 28.0F;
    }

    @Override
    public void tick() {
        super.tick();
        // Swell has no cap and never explodes here, while Minecraft's creeper explodes at 30.
        swell = Math.max(0, swell + getSwellDir());
    }
}
