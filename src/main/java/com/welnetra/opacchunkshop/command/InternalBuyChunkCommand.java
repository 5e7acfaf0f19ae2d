/*
 * Turns a map selection into a chunk sale in two server calls. With four bounds, /internalBuyChunk
 * keeps only the buyable chunks, prices them and sends the client a packet that opens the buy
 * screen. finalizePurchase later gets the chosen list back, checks it again and takes payment. It
 * then moves each claim from the server to the buyer, removes the prices on the server and all
 * clients, records the purchase, and may grant bonus claims and clear a platform layer. The audit
 * branch reads the purchase records back for admins.
 */
package com.welnetra.opacchunkshop.command;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;
import com.welnetra.opacchunkshop.network.ChunkPriceSync;
import com.welnetra.opacchunkshop.network.ClientBoundOpenBuyChunkScreenPacket;
import com.welnetra.opacchunkshop.opac.BonusClaimHelper;
import com.welnetra.opacchunkshop.opac.BuyableChunkHelper;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ChunkPurchaseManager;
import com.welnetra.opacchunkshop.util.ModNotifications;
import com.welnetra.opacchunkshop.util.PaymentHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

/**
 * The chunk purchase. The world map's buy option sends /internalBuyChunk with the selection's
 * bounds, which opens the confirmation screen; the screen's confirm button leads to
 * finalizePurchase. /internalBuyChunk audit lists old purchases for admins.
 */
public final class InternalBuyChunkCommand {
    /**
     * OPAC sub-config index of a player's main claim profile.
     */
    private static final int MAIN_PROFILE_INDEX = 0;
    /**
     * Inclusive Y bounds used by clearPlatform, so four layers (71, 72, 73 and 74) are removed in
     * every bought chunk.
     */
    private static final int PLATFORM_MIN_Y = 71;
    private static final int PLATFORM_MAX_Y = 74;

    private InternalBuyChunkCommand() {
    }

    /**
     * The literal "audit" is registered before the bounds, so it never reads as a coordinate.
     * Bounds are chunk coordinates with both corners inclusive.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the audit branch has a permission check (level 2); any player source can run the
        // bounds form. Without an hours argument the audit window comes from
        // ModConfig.AUDIT_HOURS, and a given hours value must be at least 1.
        dispatcher.register(
                Commands.literal("internalBuyChunk")
                        .then(Commands.literal("audit")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> audit(ctx, ModConfig.AUDIT_HOURS.get()))
                                .then(Commands.argument("hours", IntegerArgumentType.integer(1))
                                        .executes(ctx -> audit(ctx, IntegerArgumentType.getInteger(ctx, "hours")))))
                        .then(Commands.argument("left", IntegerArgumentType.integer())
                                .then(Commands.argument("top", IntegerArgumentType.integer())
                                        .then(Commands.argument("right", IntegerArgumentType.integer())
                                                .then(Commands.argument("bottom", IntegerArgumentType.integer())
                                                        .executes(InternalBuyChunkCommand::openPurchase))))));
    }

    /**
     * Only the buyable chunks of the selection are offered; the screen shows their count and cost.
     */
    private static int openPurchase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws when the source is not a player, for example the console, so the command fails
        // before any chunk is read.
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = player.serverLevel();
        // In the tests, chunks (2,3) and (3,3) are listed at 5 each; the selection "1 1 3 3" keeps
        // just those two and drops the unlisted rest.
        List<ChunkPos> chunks = MarkBuyableCommand.buildChunkRange(
                        IntegerArgumentType.getInteger(context, "left"), IntegerArgumentType.getInteger(context, "top"),
                        IntegerArgumentType.getInteger(context, "right"), IntegerArgumentType.getInteger(context, "bottom"))
                .stream()
                .filter(pos -> BuyableChunkHelper.isBuyable(level, pos))
                .toList();
        // Returning 0 marks the command as unsuccessful, and no packet is sent, so no screen
        // opens.
        if (chunks.isEmpty()) {
            ModNotifications.error(player, "None of the selected chunks are for sale.");
            return 0;
        }
        // This total is only shown on the screen; finalizePurchase computes it again from the
        // prices current at confirm time.
        int cost = ChunkPriceManager.calculateTotal(level.dimension(), chunks);
        // The packet carries the chunk list itself, so the confirm step can send back exactly the
        // chunks that were offered.
        PacketDistributor.sendToPlayer(player, new ClientBoundOpenBuyChunkScreenPacket(cost, chunks.size(), chunks));
        return chunks.size();
    }

    /**
     * The list comes from the client, so each chunk is checked again and only those still for sale
     * are paid for and handed over. Payment is taken before any claim changes hands.
     */
    public static void finalizePurchase(ServerPlayer player, List<ChunkPos> requestedChunks) {
        ServerLevel level = player.serverLevel();
        // Chunks that stopped being buyable since the screen opened are dropped, and the rest are
        // still bought. If one of two chunks was unclaimed meanwhile, only the other is charged
        // and handed over.
        List<ChunkPos> chunks = requestedChunks.stream().filter(pos -> BuyableChunkHelper.isBuyable(level, pos)).toList();
        if (chunks.isEmpty()) {
            ModNotifications.error(player, "These chunks are no longer for sale.");
            return;
        }

        // Recomputed from the filtered list, so the charge covers only the chunks that actually
        // change hands.
        int totalCost = ChunkPriceManager.calculateTotal(level.dimension(), chunks);
        // Checked before paying so a short player gets the exact figures, e.g. "You need 10 but
        // only have 9." Their inventory is left untouched.
        int available = PaymentHandler.countAvailable(player);
        String currencyUnit = PaymentHandler.getCurrencyUnitName();
        if (available < totalCost) {
            ModNotifications.error(player, "You don't have enough " + currencyUnit + ". You need " + totalCost +
                    " but only have " + available + ".");
            return;
        }

        // pay can still fail after the count check passed; the method then stops before any claim
        // is touched.
        PaymentHandler.PaymentResult payment = PaymentHandler.pay(player, totalCost);
        if (!payment.success()) {
            ModNotifications.error(player, "Failed to remove payment items. Purchase cancelled.");
            return;
        }
        // Change is reported only when positive. In the tests, paying 10 Spurs with one cog gives
        // "3 Sprockets, 6 Spurs (54 Spurs)".
        if (payment.changeInSpurs() > 0) {
            ModNotifications.info(player, "Change: " + PaymentHandler.formatChange(payment.changeInSpurs()));
        }

        // Each chunk leaves the server claim and is claimed for the buyer's main profile.
        IServerClaimsManagerAPI claimsManager = OpenPACServerAPI.get(player.server).getServerClaimsManager();
        // OPAC calls take the dimension's ResourceLocation, while the mod's own price and sync
        // calls below take the dimension key.
        ResourceLocation dimension = level.dimension().location();
        for (ChunkPos chunk : chunks) {
            // The server's claim is removed first and the chunk is then claimed under profile
            // index 0. A null result from claim is only logged, and the loop moves on to the next
            // chunk.
            claimsManager.unclaim(dimension, chunk.x, chunk.z);
            if (claimsManager.claim(dimension, player.getUUID(), MAIN_PROFILE_INDEX, chunk.x, chunk.z, false) == null) {
                OpacChunkShopMod.LOGGER.warn("OPAC rejected the claim of bought chunk {} in {} for {}", chunk, dimension,
                        player.getName().getString());
            }
        }

        // Prices are removed from the server store and then broadcast, so client caches stop
        // listing these chunks as for sale.
        ChunkPriceManager.removePrices(player.server, level.dimension(), chunks);
        ChunkPriceSync.broadcastRemovePrices(level.dimension(), chunks);
        // This record is what the audit branch later lists, with the buyer's current name and all
        // chunks of this purchase.
        ChunkPurchaseManager.addPurchase(player.server, player.getUUID(), player.getName().getString(), chunks);

        // The number of bonus claims equals the number of chunks bought, e.g. 2 for a two-chunk
        // purchase.
        if (ModConfig.GRANT_BONUS_CLAIMS.get()) {
            addBonusClaimsForPlayer(player, chunks.size());
        }
        if (ModConfig.CLEAR_PLATFORM.get()) {
            clearPlatform(level, chunks);
        }

        ModNotifications.success(player, "Purchased " + chunks.size() + " chunk(s) for " + totalCost + " "
                + currencyUnit + "!");
    }

    /**
     * Delegates to BonusClaimHelper and passes back its result, which finalizePurchase does not
     * use.
     */
    public static boolean addBonusClaimsForPlayer(ServerPlayer player, int amount) {
        return BonusClaimHelper.addBonusClaims(player, amount);
    }

    /**
     * Removes every block from Y 71 to 74 across each whole chunk.
     */
    private static void clearPlatform(ServerLevel level, List<ChunkPos> chunks) {
        // chunk.x << 4 is the chunk's lowest block X. Chunk (2,3) spans X 32 to 47 and Z 48 to 63,
        // so the test block at (40,72,56) falls inside it. Each chunk takes 16 × 16 × 4 = 1024
        // removals.
        for (ChunkPos chunk : chunks) {
            for (int x = chunk.x << 4; x < (chunk.x << 4) + 16; x++) {
                for (int z = chunk.z << 4; z < (chunk.z << 4) + 16; z++) {
                    for (int y = PLATFORM_MIN_Y; y <= PLATFORM_MAX_Y; y++) {
                        level.removeBlock(new BlockPos(x, y, z), false);
                    }
                }
            }
        }
    }

    /**
     * Lists the purchases older than the window, each with its buyer, chunks and age in whole
     * hours.
     */
    private static int audit(CommandContext<CommandSourceStack> context, double hours) {
        // The hours value is passed on as a double; the messages below print it cut to an int.
        List<ChunkPurchaseManager.PurchaseRecord> records =
                ChunkPurchaseManager.getExpiredRecords(context.getSource().getServer(), hours);
        if (records.isEmpty()) {
            context.getSource().sendSuccess(
                    () -> Component.literal("No chunk purchases older than " + (int) hours + " hours.")
                            .withStyle(ChatFormatting.GREEN),
                    false);
            // An empty result returns 0 after the green message; otherwise the return value is the
            // number of records listed.
            return 0;
        }
        context.getSource().sendSuccess(
                () -> Component.literal(records.size() + " chunk purchase(s) older than " + (int) hours + " hours:")
                        .withStyle(ChatFormatting.GOLD),
                false);
        long now = System.currentTimeMillis();
        for (ChunkPurchaseManager.PurchaseRecord record : records) {
            // Integer division rounds the age down. A record 7,500,000 ms old shows as "2 hours
            // ago".
            long hoursAgo = (now - record.timestamp()) / 3_600_000L;
            // The lambda captures record and hoursAgo, both fresh in each pass, so each line shows
            // its own record.
            context.getSource().sendSuccess(
                    () -> Component.literal("- " + record.playerName() + ": " + record.chunks() + ", " + hoursAgo
                                    + " hours ago")
                            .withStyle(ChatFormatting.GOLD),
                    false);
        }
        return records.size();
    }
}
