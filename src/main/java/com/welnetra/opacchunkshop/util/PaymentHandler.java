/*
 * Gives shop code one payment API over two modes: Numismatics coins measured in spurs, or a plain
 * count of one configured item. The coin mode applies when the synced config asks for it, the
 * numismatics mod is loaded and the coin items resolved. Every public method rechecks the mode on
 * each call, so nothing here caches the choice. pay returns a result with change and the mode
 * used, and refund gives the same amount back in the current mode's form.
 */
package com.welnetra.opacchunkshop.util;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;
import com.welnetra.opacchunkshop.config.SyncedModConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class PaymentHandler {
    /**
     * changeInSpurs is nonzero only on a successful coin payment that overpaid; usedNumismatics
     * tells the caller which unit the amounts are in.
     */
    public record PaymentResult(boolean success, int changeInSpurs, boolean usedNumismatics) {
    }

    private PaymentHandler() {
    }

    public static boolean usesNumismatics() {
        return SyncedModConfig.useNumismaticsSpurs() && ModList.get().isLoaded("numismatics") && NumismaticsPaymentHelper.isAvailable();
    }

    /**
     * Skips the coin lookup that usesNumismatics performs, so it depends only on config and the
     * loaded mod list.
     */
    public static boolean displaysNumismaticsCurrency() {
        return SyncedModConfig.useNumismaticsSpurs() && ModList.get().isLoaded("numismatics");
    }

    public static String getCurrencyUnitName() {
        return displaysNumismaticsCurrency() ? "Spurs" : SyncedModConfig.currencyName();
    }

    public static int countAvailable(ServerPlayer player) {
        if (usesNumismatics()) {
            return NumismaticsPaymentHelper.countSpurValue(player);
        }
        return countSimpleItems(player);
    }

    public static PaymentResult pay(ServerPlayer player, int amount) {
        if (usesNumismatics()) {
            // Negative change means the helper was unavailable or the player too poor; the helper
            // takes no coins in either case.
            int change = NumismaticsPaymentHelper.payWithChange(player, amount);
            if (change < 0) {
                return new PaymentResult(false, 0, true);
            }
            return new PaymentResult(true, change, true);
        }

        // Item payment never yields change, since each item counts as one unit.
        if (deductSimpleItems(player, amount)) {
            return new PaymentResult(true, 0, false);
        }
        return new PaymentResult(false, 0, false);
    }

    /**
     * Discards the change figure; on the coin path the helper has already handed the change coins
     * to the player.
     */
    public static boolean deduct(ServerPlayer player, int amount) {
        return pay(player, amount).success();
    }

    /**
     * Gives back an amount that pay took: coins of that value on the coin path, else that many of
     * the configured item. What does not fit in the inventory is dropped.
     */
    public static void refund(ServerPlayer player, int amount) {
        if (usesNumismatics()) {
            NumismaticsPaymentHelper.giveSpurValue(player, amount);
            return;
        }

        // A fresh one-item stack from the config, resized to the refund amount.
        ItemStack stack = getSimplePaymentTemplate();
        stack.setCount(amount);
        if (!player.addItem(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Without coins, the amount is printed as a plain count with the configured currency name.
     */
    public static String formatChange(int changeInSpurs) {
        if (!usesNumismatics()) {
            return changeInSpurs + " " + SyncedModConfig.currencyName();
        }

        return NumismaticsPaymentHelper.formatSpurValue(changeInSpurs);
    }

    private static int countSimpleItems(ServerPlayer player) {
        ItemStack template = getSimplePaymentTemplate();
        if (template.isEmpty()) {
            return 0;
        }

        int total = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && ItemStack.isSameItem(stack, template)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Shrinks matching stacks in inventory order until the amount is covered, e.g. 10 from stacks
     * of 4 and 8 leaves them at 0 and 2; returns whether the full amount was covered.
     */
    private static boolean deductSimpleItems(ServerPlayer player, int amount) {
        ItemStack template = getSimplePaymentTemplate();
        if (template.isEmpty()) {
            return false;
        }

        int remaining = amount;
        for (ItemStack stack : player.getInventory().items) {
            if (remaining <= 0) {
                break;
            }

            if (stack.isEmpty() || !ItemStack.isSameItem(stack, template)) {
                continue;
            }

            int inStack = stack.getCount();
            if (inStack > remaining) {
                stack.shrink(remaining);
                remaining = 0;
            } else {
                stack.shrink(inStack);
                remaining -= inStack;
            }
        }

        return remaining <= 0;
    }

    private static ItemStack getSimplePaymentTemplate() {
        // tryParse yields null for a malformed id instead of throwing; that case is logged and
        // treated as no payment item.
        ResourceLocation itemId = ResourceLocation.tryParse(ModConfig.PAYMENT_ITEM.get());
        if (itemId == null) {
            OpacChunkShopMod.LOGGER.error("Invalid payment item id: {}", ModConfig.PAYMENT_ITEM.get());
            return ItemStack.EMPTY;
        }

        // A null lookup is logged and gives an empty template, which the count and deduct methods
        // treat as nothing to pay with.
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == null) {
            OpacChunkShopMod.LOGGER.error("Payment item not found: {}", itemId);
            return ItemStack.EMPTY;
        }

        return new ItemStack(item);
    }
}
