/*
 * Cancels Async's parallel tick for a creeper that is swelling or a wither inside its
 * invulnerable-ticks range and queues the same tick on the server thread with execute.
 * shouldRouteToMainThread makes the choice and says no whenever it already runs on the server
 * thread. An error thrown by the queued tick is logged rather than thrown on, using Async's own
 * logger when it can be found.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.config.ModConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes ticks of explosive entities (swelling creepers, spawning withers) from Async's
 * parallel entity ticking to the server thread.
 */
@Pseudo
@Mixin(
        targets = "com.axalotl.async.common.ParallelProcessor",
        priority = 1500,
        remap = false
)
public abstract class OpacExplosionFix {

    @Inject(method = "performAsyncEntityTick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void opacChunkShop$routeExplosiveEntityTicks(ServerLevel world, Entity entity, CallbackInfo ci) {
        if (!ModConfig.FIX_ASYNC_EXPLOSIONS.get()) return;
        if (!shouldRouteToMainThread(world, entity)) return;

        // Tick the entity on the server thread instead.
        world.getServer().execute(() -> {
            try {
                world.tickNonPassenger(entity);
            } catch (Throwable t) {
                getLogger().error("Unhandled exception routing explosive entity tick to main thread", t);
            }
        });
        // Cancelling after queueing stops the parallel tick from also running, so the entity is
        // ticked once rather than twice.
        ci.cancel();
    }

    @Unique
    private static boolean shouldRouteToMainThread(ServerLevel world, Entity entity) {
        // A tick already on the server thread needs no rerouting and runs through Async's normal
        // path.
        if (world.getServer().isSameThread()) {
            return false;
        }

        try {
            if (entity instanceof Creeper creeper) {
                if (creeper.isIgnited()) {
                    return true;
                }

                // getSwelling(1.0F) gives the swell fraction at full partial tick, so a value
                // above 0.01 means the fuse is under way even when isIgnited() is false.
                if (creeper.getSwelling(1.0F) > 0.01F) {
                    return true;
                }

                // A positive swell direction catches a creeper that has just begun swelling,
                // before the fraction passes 0.01.
                return creeper.getSwellDir() > 0;
            }

            if (entity instanceof WitherBoss wither) {
                // Only route during the wither's spawn invulnerability window.
                int invuln = wither.getInvulnerableTicks();
                // Invulnerable ticks of 1 to 220 route; 0 and anything above 220 stay on the
                // parallel tick.
                return invuln > 0 && invuln <= 220;
            }
        } catch (Throwable ignored) {
            // If reading the entity's state throws, the entity keeps its normal parallel tick.
            return false;
        }

        return false;
    }

    @Unique
    private static Logger getLogger() {
        try {
            // Reads Async's public static LOGGER field by reflection; if the class or field cannot
            // be found, a logger named for this class is used instead.
            Class<?> parallelProcessor = Class.forName("com.axalotl.async.common.ParallelProcessor");
            return (Logger) parallelProcessor.getField("LOGGER").get(null);
        } catch (ReflectiveOperationException ignored) {
            return LoggerFactory.getLogger(OpacExplosionFix.class);
        }
    }
}
