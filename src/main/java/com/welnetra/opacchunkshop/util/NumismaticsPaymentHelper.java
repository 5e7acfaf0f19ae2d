/*
 * Pays shop costs in Create Numismatics coins, measured in spurs, the smallest unit. On first use,
 * ensureInitialized looks up each coin item by reflection and stores the denominations sorted from
 * largest to smallest value, and the other methods read that list. Paying counts the player's
 * whole coin value, removes every coin, then hands back the difference as freshly split coins. If
 * the lookup fails, the list stays empty and the helper reports itself unavailable.
 */
package com.welnetra.opacchunkshop.util;

import com.welnetra.opacchunkshop.OpacChunkShopMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

final class NumismaticsPaymentHelper {
    private static final String COIN_CLASS = "dev.ithundxr.createnumismatics.content.backend.Coin";
    private static final String ITEMS_CLASS = "dev.ithundxr.createnumismatics.registry.NumismaticsItems";

    /**
     * Spur values per coin, e.g. 1 cog = 64 spurs. The order here does not matter because the
     * loaded list is sorted in ensureInitialized.
     */
    private static final List<CoinDenomination> DENOMINATIONS = List.of(
            new CoinDenomination("SUN", 4096),
            new CoinDenomination("CROWN", 512),
            new CoinDenomination("COG", 64),
            new CoinDenomination("SPROCKET", 16),
            new CoinDenomination("BEVEL", 8),
            new CoinDenomination("SPUR", 1)
    );

    /**
     * Set before the lookup is tried, so a failed lookup is not retried on later calls.
     */
    private static boolean initialized;
    /**
     * Denominations with their coin item templates, largest value first; empty until a lookup
     * succeeds, and empty again if it fails.
     */
    private static List<CoinDenomination> activeDenominations = List.of();

    private NumismaticsPaymentHelper() {
    }

    static boolean isAvailable() {
        ensureInitialized();
        return !activeDenominations.isEmpty();
    }

    /**
     * Sums count times value for each denomination, e.g. 2 cogs and 3 spurs give 2*64 + 3 = 131.
     */
    static int countSpurValue(ServerPlayer player) {
        ensureInitialized();
        int total = 0;
        for (CoinDenomination denomination : activeDenominations) {
            total += denomination.countInInventory(player) * denomination.spurValue();
        }
        return total;
    }

    // Takes all coins from the player and hands back the difference as change; -1 if unavailable or too poor.
    static int payWithChange(ServerPlayer player, int costInSpurs) {
        ensureInitialized();
        if (activeDenominations.isEmpty()) {
            return -1;
        }

        int total = countSpurValue(player);
        if (total < costInSpurs) {
            return -1;
        }

        // Every coin is taken, not just enough to cover the cost, so no choice of which coins to
        // take is needed; giveSpurValue re-issues the leftover value below.
        for (CoinDenomination denomination : activeDenominations) {
            denomination.removeAllFromInventory(player);
        }

        // E.g. holding 1 crown (512) against a cost of 100 leaves 412 as change.
        int change = total - costInSpurs;
        if (change > 0) {
            giveSpurValue(player, change);
        }
        return change;
    }

    /**
     * Greedy split over the largest-first list: 131 gives 0 suns, 0 crowns, 2 cogs, remainder 3,
     * then 3 spurs, so "2 Cogs, 3 Spurs (131 Spurs)". With no loaded denominations the builder
     * stays empty and only the plain spur count is returned.
     */
    static String formatSpurValue(int spurValue) {
        if (spurValue <= 0) {
            return "0 Spurs";
        }

        StringBuilder builder = new StringBuilder();
        int remaining = spurValue;
        for (CoinDenomination denomination : activeDenominations) {
            int count = remaining / denomination.spurValue();
            if (count <= 0) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(", ");
            }
            builder.append(count).append(' ').append(denomination.displayName(count));
            remaining -= count * denomination.spurValue();
        }

        if (builder.isEmpty()) {
            return spurValue + " Spurs";
        }

        return builder + " (" + spurValue + " Spurs)";
    }

    /**
     * Same greedy split as formatSpurValue: 412 becomes 6 cogs (384), 1 sprocket, 1 bevel and 4
     * spurs. It uses the list loaded by an earlier call, and with an empty list nothing is given.
     */
    static void giveSpurValue(ServerPlayer player, int spurValue) {
        int remaining = spurValue;
        for (CoinDenomination denomination : activeDenominations) {
            int count = remaining / denomination.spurValue();
            if (count <= 0) {
                continue;
            }
            denomination.giveToPlayer(player, count);
            remaining -= count * denomination.spurValue();
        }
    }

    // Resolves the coin items reflectively so Numismatics stays an optional dependency.
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            // Class.forName throws ClassNotFoundException when Numismatics is absent, which ends
            // in the catch below with an empty list.
            Class<?> coinClass = Class.forName(COIN_CLASS);
            Class<?> itemsClass = Class.forName(ITEMS_CLASS);
            List<CoinDenomination> loaded = new ArrayList<>();

            for (CoinDenomination denomination : DENOMINATIONS) {
                // Maps the name to the coin enum constant, then asks the items registry for that
                // coin's item and its default stack, which serves only as a match template.
                Object coin = Enum.valueOf((Class<? extends Enum>) coinClass, denomination.enumName());
                Object coinItem = itemsClass.getMethod("getCoin", coinClass).invoke(null, coin);
                ItemStack template = (ItemStack) coinItem.getClass().getMethod("asStack").invoke(coinItem);
                loaded.add(denomination.withTemplate(template));
            }

            // Largest first lets the greedy splits use big coins before small ones.
            loaded.sort(Comparator.comparingInt(CoinDenomination::spurValue).reversed());
            activeDenominations = List.copyOf(loaded);
        } catch (ReflectiveOperationException e) {
            OpacChunkShopMod.LOGGER.warn("Failed to initialize Numismatics coin payment support.", e);
            activeDenominations = List.of();
        }
    }

    /**
     * The template is EMPTY until ensureInitialized attaches the real coin stack, and every
     * inventory method returns early on an empty template.
     */
    private record CoinDenomination(String enumName, int spurValue, ItemStack template) {
        CoinDenomination(String enumName, int spurValue) {
            this(enumName, spurValue, ItemStack.EMPTY);
        }

        CoinDenomination withTemplate(ItemStack stack) {
            return new CoinDenomination(enumName, spurValue, stack);
        }

        /**
         * Only the main inventory list is scanned, so coins in armor or offhand slots are neither
         * counted nor removed.
         */
        int countInInventory(ServerPlayer player) {
            if (template.isEmpty()) {
                return 0;
            }

            int count = 0;
            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty() && ItemStack.isSameItem(stack, template)) {
                    count += stack.getCount();
                }
            }
            return count;
        }

        void removeAllFromInventory(ServerPlayer player) {
            if (template.isEmpty()) {
                return;
            }

            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty() && ItemStack.isSameItem(stack, template)) {
                    // Zeroing the count empties the slot in place.
                    stack.setCount(0);
                }
            }
        }

        void giveToPlayer(ServerPlayer player, int count) {
            if (template.isEmpty() || count <= 0) {
                return;
            }

            ItemStack stack = template.copy();
            stack.setCount(count);
            // Whatever addItem could not place is dropped near the player.
            if (!player.addItem(stack)) {
                player.drop(stack, false);
            }
        }

        String displayName(int count) {
            // SPROCKET becomes Sprocket, or Sprockets for any count other than 1.
            String name = enumName.charAt(0) + enumName.substring(1).toLowerCase();
            if (count == 1) {
                return name;
            }
            return name + "s";
        }
    }
}
