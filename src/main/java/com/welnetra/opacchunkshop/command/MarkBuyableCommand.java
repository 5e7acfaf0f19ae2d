/*
 * Registers the operator-only /sellchunk command, which marks chunks as buyable shop chunks at a
 * price and uses the configured default price when none is given. There are three entry points:
 * the executor's current chunk, one chunk given by coordinates, or a rectangle between two
 * corners. Each one turns its arguments into a level and a list of chunk positions and passes them
 * to markChunks. markChunks rejects the main server claim profile and asks ClaimMarkingHelper to
 * claim the chunks. It then stores prices with ChunkPriceManager and broadcasts them with
 * ChunkPriceSync, in that order, only for the chunks that were actually marked.
 */
package com.welnetra.opacchunkshop.command;

import com.welnetra.opacchunkshop.network.ChunkPriceSync;
import com.welnetra.opacchunkshop.opac.BuyableChunkHelper;
import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ClaimMarkingHelper;
import com.welnetra.opacchunkshop.util.ModNotifications;
import com.welnetra.opacchunkshop.util.PaymentHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public final class MarkBuyableCommand {

    private MarkBuyableCommand() {
    }

    /**
     * Each price argument needs a value of at least 1, while the coordinate arguments are
     * unbounded and may be negative. Every form that leaves out a price calls
     * ChunkPriceManager.getDefaultPrice() when the command runs, so it uses the current value
     * rather than the one at registration.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("sellchunk")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> markCurrent(ctx, ChunkPriceManager.getDefaultPrice()))
                        .then(Commands.argument("price", IntegerArgumentType.integer(1))
                                .executes(ctx -> markCurrent(ctx, IntegerArgumentType.getInteger(ctx, "price"))))
                        .then(Commands.argument("x", IntegerArgumentType.integer())
                                .then(Commands.argument("z", IntegerArgumentType.integer())
                                        .executes(ctx -> markTarget(ctx, ChunkPriceManager.getDefaultPrice()))
                                        .then(Commands.argument("price", IntegerArgumentType.integer(1))
                                                .executes(ctx -> markTarget(ctx, IntegerArgumentType.getInteger(ctx, "price"))))
                                        .then(Commands.argument("x2", IntegerArgumentType.integer())
                                                .then(Commands.argument("z2", IntegerArgumentType.integer())
                                                        .executes(ctx -> markRange(ctx, ChunkPriceManager.getDefaultPrice()))
                                                        .then(Commands.argument("price", IntegerArgumentType.integer(1))
                                                                .executes(ctx -> markRange(ctx, IntegerArgumentType.getInteger(ctx, "price")))))))));
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException for non-player sources such as the
     * console, so this form works only in game.
     */
    private static int markCurrent(CommandContext<CommandSourceStack> context, int price) throws CommandSyntaxException {
        var player = context.getSource().getPlayerOrException();
        return markChunks(context, player.serverLevel(), List.of(player.chunkPosition()), price);
    }

    private static int markTarget(CommandContext<CommandSourceStack> context, int price) throws CommandSyntaxException {
        int x = IntegerArgumentType.getInteger(context, "x");
        int z = IntegerArgumentType.getInteger(context, "z");
        // The arguments are chunk coordinates, not block coordinates: ChunkPos(x, z) names chunk
        // x, chunk z directly.
        return markChunks(context, resolveLevel(context), List.of(new ChunkPos(x, z)), price);
    }

    private static int markRange(CommandContext<CommandSourceStack> context, int price) throws CommandSyntaxException {
        int x1 = IntegerArgumentType.getInteger(context, "x");
        int z1 = IntegerArgumentType.getInteger(context, "z");
        int x2 = IntegerArgumentType.getInteger(context, "x2");
        int z2 = IntegerArgumentType.getInteger(context, "z2");
        return markChunks(context, resolveLevel(context), buildChunkRange(x1, z1, x2, z2), price);
    }

    private static int markChunks(CommandContext<CommandSourceStack> context, ServerLevel level, List<ChunkPos> chunks, int price) {
        if (chunks.isEmpty()) {
            context.getSource().sendFailure(Component.literal("No chunks selected."));
            return 0;
        }
        ServerPlayer marker = context.getSource().getPlayer();
        // Console sources have no player, so they skip this check and reach the claim step with a
        // null marker.
        if (marker != null && BuyableChunkHelper.isMainServerClaimProfile(marker)) {
            context.getSource().sendFailure(
                    Component.literal("Select a server sub-claim in OPAC first (Claim with [profile name]). "
                            + "The main/spawn server profile cannot be used for shop chunks."));
            return 0;
        }
        // The sub-claim index is resolved from the first chunk only and applied to every chunk in
        // the batch for both the stored prices and the sync packet.
        int subConfigIndex = BuyableChunkHelper.resolveMarkIndex(level, chunks.getFirst(), marker);
        List<ChunkPos> markedChunks = ClaimMarkingHelper.markAsBuyableChunks(level, chunks, marker);
        // Returning 0 reports the command as failed to Brigadier, and no price is stored or
        // broadcast.
        if (markedChunks.isEmpty()) {
            context.getSource().sendFailure(
                    Component.literal("Failed to mark chunks as buyable for server-claim index "
                            + subConfigIndex
                            + ". Check OPAC server-claim sub-profiles and server logs."));
            return 0;
        }
        // Only markedChunks is priced, so positions that could not be claimed get no price, and
        // the price store is written before clients are told about it.
        ChunkPriceManager.setPrices(level.getServer(), level.dimension(), markedChunks, price, subConfigIndex);
        ChunkPriceSync.broadcastSetPrices(level, markedChunks, price, subConfigIndex);
        String dimension = level.dimension().location().toString();
        String currency = PaymentHandler.getCurrencyUnitName();
        int marked = markedChunks.size();
        StringBuilder message = new StringBuilder();
        message.append("Marked ").append(marked).append(" chunk(s) as buyable in ").append(dimension)
                .append(" (shop sub-claim index ").append(subConfigIndex).append(", ")
                .append(price).append(" ").append(currency).append(" each).");
        // For example, a 3x3 range requests 9 chunks; if 7 are marked, the message adds "2
        // chunk(s) could not be claimed." and the command returns 7.
        if (marked < chunks.size()) {
            message.append(' ').append(chunks.size() - marked).append(" chunk(s) could not be claimed.");
        }
        String resultMessage = message.toString();
        // Player executors get the result through ModNotifications.admin, while other sources get
        // a gold success message that is also broadcast to operators.
        if (marker != null) {
            ModNotifications.admin(marker, resultMessage);
        } else {
            context.getSource().sendSuccess(() -> Component.literal(resultMessage).withStyle(ChatFormatting.GOLD), true);
        }
        return marked;
    }

    /**
     * A source with no player, such as the console or a command block, always falls back to the
     * overworld, whatever its own position.
     */
    private static ServerLevel resolveLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            return player.serverLevel();
        }
        return context.getSource().getServer().overworld();
    }

    /**
     * Both corners are included and may be given in any order; x is the outer loop. For example,
     * (2, 5, 0, 4) covers x 0..2 and z 4..5, giving 6 chunks ordered (0,4), (0,5), (1,4) and so
     * on.
     */
    static List<ChunkPos> buildChunkRange(int x1, int z1, int x2, int z2) {
        List<ChunkPos> chunks = new ArrayList<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                chunks.add(new ChunkPos(x, z));
            }
        }
        return chunks;
    }
}
