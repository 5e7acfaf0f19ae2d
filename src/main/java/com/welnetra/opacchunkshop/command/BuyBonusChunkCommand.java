/*
 * Handles the buybonuschunk command, open to every player. It prices the requested number of bonus
 * claims from the configured per-claim price and checks the player's balance before taking any
 * payment. After payment it reports any change due and then grants the claims, refunding the full
 * cost if the grant fails.
 */
package com.welnetra.opacchunkshop.command;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;
import com.welnetra.opacchunkshop.util.ModNotifications;
import com.welnetra.opacchunkshop.util.PaymentHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class BuyBonusChunkCommand {
    private BuyBonusChunkCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 0 allows any player, and the argument parser rejects amounts outside 1
        // to 64 before execute runs.
        dispatcher.register(
                Commands.literal("buybonuschunk")
                        .requires(source -> source.hasPermission(0))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 64))
                                .executes(BuyBonusChunkCommand::execute))
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws for sources without a player, such as the server console, ending the command with
        // an error.
        ServerPlayer player = context.getSource().getPlayerOrException();
        int amount = IntegerArgumentType.getInteger(context, "amount");
        int pricePerClaim = ModConfig.SPUR_BONUS_CLAIM_PRICE.get();
        // For example, 3 claims at a price of 100 each cost 300.
        int totalCost = amount * pricePerClaim;
        int available = PaymentHandler.countAvailable(player);
        String currencyUnit = PaymentHandler.getCurrencyUnitName();

        // The balance check comes before payment, so a short player loses nothing.
        if (available < totalCost) {
            ModNotifications.error(player, "You don't have enough " + currencyUnit + ". You need " + totalCost +
                    " but only have " + available + ".");
            return 0;
        }

        PaymentHandler.PaymentResult payment = PaymentHandler.pay(player, totalCost);
        if (!payment.success()) {
            ModNotifications.error(player, "Failed to remove payment items. Purchase cancelled.");
            return 0;
        }

        // The change line is shown only when the payment left a positive remainder.
        if (payment.changeInSpurs() > 0) {
            ModNotifications.info(player, "Change: " + PaymentHandler.formatChange(payment.changeInSpurs()));
        }

        // This runs after payment has been taken. A false result refunds the payment, is reported
        // to the player and logged with the amount and the player name.
        if (InternalBuyChunkCommand.addBonusClaimsForPlayer(player, amount)) {
            ModNotifications.success(player, "Purchased " + amount + " bonus chunk claim(s) for " +
                    totalCost + " " + currencyUnit + "!");
            player.serverLevel().playSound(null, player.blockPosition(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
            // Returns 1 as the command result for success; every failure path returns 0.
            return 1;
        }

        // The refund is the full totalCost, matching what pay was asked to take.
        PaymentHandler.refund(player, totalCost);
        ModNotifications.error(player, "An error occurred while processing the purchase. Your payment was refunded.");
        OpacChunkShopMod.LOGGER.error("Failed to grant {} bonus claims for {}", amount, player.getName().getString());
        return 0;
    }
}
