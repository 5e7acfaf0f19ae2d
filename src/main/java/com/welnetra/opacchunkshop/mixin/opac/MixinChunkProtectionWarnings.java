/*
 * Each redirect below replaces the sendSystemMessage calls inside the listed ChunkProtection
 * handlers with a method that forwards the message only when SILENCE_CHUNK_PROTECTION_WARNINGS is
 * off. The wildcard names such as onBlockInteraction* match every overload with that prefix. The
 * config value is read on every call, so changing it affects the next message without touching the
 * mixin. require = 0 lets a redirect match no call at all without failing, so a receiver type the
 * handlers never use does no harm. remap = true on each @At remaps the Minecraft method target,
 * while the ChunkProtection method names stay unmapped.
 */
package com.welnetra.opacchunkshop.mixin.opac;

import com.welnetra.opacchunkshop.config.ModConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.pac.common.server.claims.protection.ChunkProtection;

/**
 * Silences the red chat messages that appear when players try to interact with "protected" chunks, ones that the server
 * deems "off-limits" to people who don't have permission to interact with them.
 * Uses one redirect per receiver type of sendSystemMessage().
 */
@Mixin(value = ChunkProtection.class, remap = false)
public class MixinChunkProtectionWarnings {
    // Handle ServerPlayer.sendSystemMessage() calls
    @Redirect(
            method = {
                    "onBlockAccess",
                    "onBlockInteraction*",
                    "onChorusFruitTeleport",
                    "onCreateGlueEntity",
                    "onCreateGlueSelection",
                    "onEntityInteraction*",
                    "onItemRightClick",
                    "onProjectileBlockImpact",
                    "onProjectileEntityImpact",
                    "onUseItemAt"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerPlayer;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V",
                    remap = true
            ),
            require = 0
    )
    private void opacChunkShop$silenceServerPlayerWarnings(ServerPlayer instance, Component message) {
        // A call site is matched by the receiver type written in the invoke instruction, so only
        // calls on a ServerPlayer-typed value land here, not in the Entity or LivingEntity
        // redirect.
        if (!ModConfig.SILENCE_CHUNK_PROTECTION_WARNINGS.get()) {
            // Forwarding to the same receiver keeps the original message when silencing is off;
            // without this call the message would be dropped whatever the config says.
            instance.sendSystemMessage(message);
        }
    }

    // Handle Entity.sendSystemMessage() calls
    @Redirect(
            method = {
                    "onBlockAccess",
                    "onBlockInteraction*",
                    "onChorusFruitTeleport",
                    "onCreateGlueEntity",
                    "onCreateGlueSelection",
                    "onEntityInteraction*",
                    "onItemRightClick",
                    "onProjectileBlockImpact",
                    "onProjectileEntityImpact",
                    "onUseItemAt"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V",
                    remap = true
            ),
            require = 0
    )
    private void opacChunkShop$silenceEntityWarnings(Entity instance, Component message) {
        // Catches calls whose receiver is typed as Entity in the handler, even when the object at
        // runtime is a player.
        if (!ModConfig.SILENCE_CHUNK_PROTECTION_WARNINGS.get()) {
            // Same forwarding as above, so the message still reaches this entity when silencing is
            // disabled.
            instance.sendSystemMessage(message);
        }
    }

    // Handle LivingEntity.sendSystemMessage() calls (if they exist)
    @Redirect(
            method = {
                    "onBlockAccess",
                    "onBlockInteraction*",
                    "onChorusFruitTeleport",
                    "onCreateGlueEntity",
                    "onCreateGlueSelection",
                    "onEntityInteraction*",
                    "onItemRightClick",
                    "onProjectileBlockImpact",
                    "onProjectileEntityImpact",
                    "onUseItemAt"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V",
                    remap = true
            ),
            require = 0
    )
    private void opacChunkShop$silenceLivingEntityWarnings(LivingEntity instance, Component message) {
        // Catches calls typed as LivingEntity; with require = 0 this redirect stays inert if no
        // handler makes such a call.
        if (!ModConfig.SILENCE_CHUNK_PROTECTION_WARNINGS.get()) {
            // Same forwarding as above, keeping the message when the config leaves warnings on.
            instance.sendSystemMessage(message);
        }
    }
}
