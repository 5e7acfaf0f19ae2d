/*
 * Registers the operator-only /openpac-chunk-shop command with four branches. They reload the mod,
 * grant bonus claim allowance, revoke it by an amount or entirely, and send the player chunk
 * moderation list to the executing admin. The bonus branches loop over every player matched by the
 * selector and call BonusClaimHelper for each one. They then read the ClaimAllowance back so the
 * target and the command source both see the updated totals. Each bonus handler returns the number
 * of targets that succeeded, so a selector matching three players where one fails returns 2.
 */
package com.welnetra.opacchunkshop.command;

import com.welnetra.opacchunkshop.config.ModReloadHandler;
import com.welnetra.opacchunkshop.network.ClientBoundPlayerChunkListPacket;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.PlayerChunkListEntry;
import com.welnetra.opacchunkshop.opac.PlayerChunkListService;
import com.welnetra.opacchunkshop.util.ModNotifications;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class OpenPacChunkShopCommand {

    private OpenPacChunkShopCommand() {
    }

    /**
     * The "all" literal and the amount argument share the chunkrevoke branch. Amounts must be at
     * least 1, so a revoke of zero cannot be requested by amount.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("openpac-chunk-shop")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("reload")
                                .executes(OpenPacChunkShopCommand::reload))
                        .then(Commands.literal("chunkadd")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                                .executes(OpenPacChunkShopCommand::addBonusClaims))))
                        .then(Commands.literal("chunkrevoke")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.literal("all")
                                                .executes(OpenPacChunkShopCommand::revokeAllBonusClaims))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                                .executes(OpenPacChunkShopCommand::revokeBonusClaims))))
                        .then(Commands.literal("playerchunklist")
                                .executes(OpenPacChunkShopCommand::openPlayerChunkList)));
    }

    /**
     * When a player runs the command, no feedback is sent here; that player is handed to
     * ModReloadHandler.reload instead. Only playerless sources get the success or failure message.
     * Brigadier sees 1 on success and 0 on failure either way.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        boolean success = ModReloadHandler.reload(context.getSource().getServer(), player);
        if (player == null) {
            if (success) {
                context.getSource().sendSuccess(() -> Component.literal("OPAC Chunk Shop reloaded."), true);
            } else {
                context.getSource().sendFailure(Component.literal("Failed to reload OPAC Chunk Shop."));
            }
        }
        return success ? 1 : 0;
    }

    private static int addBonusClaims(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "player");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        int successCount = 0;
        for (ServerPlayer target : targets) {
            // A failure for one target sends a failure line and moves on, so the other selected
            // players are still processed.
            if (!BonusClaimHelper.addBonusClaims(target, amount)) {
                context.getSource().sendFailure(
                        Component.literal("Failed to add bonus claims for " + target.getGameProfile().getName() + "."));
                continue;
            }
            successCount++;
            // The allowance is read after the add, so both messages show the totals after the
            // change: effective, base and displayed bonus.
            BonusClaimHelper.ClaimAllowance allowance = BonusClaimHelper.getClaimAllowance(target);
            String message = "Added " + amount + " bonus claim(s). Available chunks: "
                    + allowance.effectiveClaims() + " (base " + allowance.baseClaims() + ", bonus "
                    + allowance.displayBonusClaims() + ").";
            ModNotifications.admin(target, message);
            // Passing true broadcasts the green confirmation to other operators as well as the
            // source.
            context.getSource().sendSuccess(
                    () -> Component.literal("Added " + amount + " bonus claim(s) to "
                                    + target.getGameProfile().getName() + ". " + formatAllowance(allowance))
                            .withStyle(ChatFormatting.GREEN),
                    true);
        }
        return successCount;
    }

    private static int revokeBonusClaims(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "player");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        int successCount = 0;
        for (ServerPlayer target : targets) {
            // The message reports the count the helper returns, not the amount requested. If 5 are
            // requested and the helper returns 3, both sides are told "Revoked 3".
            int revoked = BonusClaimHelper.revokeBonusClaims(target, amount);
            if (revoked == 0) {
                // Zero means nothing was revoked, and the failure line includes the target's
                // current totals.
                BonusClaimHelper.ClaimAllowance allowance = BonusClaimHelper.getClaimAllowance(target);
                context.getSource().sendFailure(
                        Component.literal("Could not revoke bonus claims for " + target.getGameProfile().getName() + ". "
                                + formatAllowance(allowance)));
                continue;
            }
            successCount++;
            // The allowance is read again after revoking so the target's info notification and the
            // operator's gold message show the reduced totals.
            BonusClaimHelper.ClaimAllowance allowance = BonusClaimHelper.getClaimAllowance(target);
            String message = "Revoked " + revoked + " available chunks. " + formatAllowance(allowance) + ".";
            ModNotifications.info(target, message);
            context.getSource().sendSuccess(
                    () -> Component.literal("Revoked " + revoked + " available chunks from "
                                    + target.getGameProfile().getName() + ". " + formatAllowance(allowance))
                            .withStyle(ChatFormatting.GOLD),
                    true);
        }
        return successCount;
    }

    private static int revokeAllBonusClaims(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "player");
        int successCount = 0;
        for (ServerPlayer target : targets) {
            // This helper reports only success or failure, so the messages say "all" and give no
            // count.
            if (!BonusClaimHelper.revokeAllBonusClaims(target)) {
                BonusClaimHelper.ClaimAllowance allowance = BonusClaimHelper.getClaimAllowance(target);
                context.getSource().sendFailure(
                        Component.literal("Could not revoke all available chunks for " + target.getGameProfile().getName() + ". "
                                + formatAllowance(allowance)));
                continue;
            }
            successCount++;
            BonusClaimHelper.ClaimAllowance allowance = BonusClaimHelper.getClaimAllowance(target);
            String message = "All available chunks revoked. " + formatAllowance(allowance) + ".";
            ModNotifications.info(target, message);
            context.getSource().sendSuccess(
                    () -> Component.literal("Revoked all available chunks from "
                                    + target.getGameProfile().getName() + ". " + formatAllowance(allowance))
                            .withStyle(ChatFormatting.GOLD),
                    true);
        }
        return successCount;
    }

    /**
     * Shared by the add, revoke and failure messages. It has no trailing period; callers add one
     * where the sentence needs it.
     */
    private static String formatAllowance(BonusClaimHelper.ClaimAllowance allowance) {
        return "Available chunks: " + allowance.effectiveClaims() + " (base " + allowance.baseClaims()
                + ", bonus " + allowance.displayBonusClaims() + ")";
    }

    /**
     * Needs a player executor, since the list is sent as a packet to that player. The entries are
     * collected from the whole server each time the command runs, and their count is reported in
     * the confirmation.
     */
    private static int openPlayerChunkList(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer admin = context.getSource().getPlayerOrException();
        List<PlayerChunkListEntry> entries = PlayerChunkListService.collect(admin.server);
        PacketDistributor.sendToPlayer(admin, new ClientBoundPlayerChunkListPacket(true, entries));
        context.getSource().sendSuccess(
                () -> Component.literal("Opened player chunk moderation list (" + entries.size() + " players).")
                        .withStyle(ChatFormatting.GREEN),
                true);
        return 1;
    }
}
