/*
 * Pushes chunk price listings from the server to clients as ClientBoundSyncChunkPricesPacket. Full
 * snapshots of the valid listings go to one player or to each online player, while price sets and
 * removals become per-chunk entries broadcast to everyone as a delta. Each entry names its
 * dimension by the level key's location string, such as minecraft:overworld, plus the chunk's x
 * and z.
 */
package com.welnetra.opacchunkshop.network;

import com.welnetra.opacchunkshop.opac.ChunkPriceManager;
import com.welnetra.opacchunkshop.opac.ChunkShopMaintenance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ChunkPriceSync {
    private ChunkPriceSync() {
    }

    /**
     * The full-sync flag is true, so the client handler sends these entries to applyFullSync
     * instead of applyUpdates.
     */
    public static void syncAllTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ClientBoundSyncChunkPricesPacket(true, ChunkShopMaintenance.getValidListings(player.server)));
    }

    /**
     * Each player causes its own getValidListings call, because syncAllTo works out the listings
     * on every send.
     */
    public static void syncAllToOnlinePlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncAllTo(player);
        }
    }

    public static void broadcastSetPrices(ServerLevel level, List<ChunkPos> chunks, int price, int subConfigIndex) {
        String dimension = level.dimension().location().toString();
        List<ChunkPriceManager.ChunkPriceEntry> entries = new ArrayList<>();
        for (ChunkPos chunk : chunks) {
            entries.add(new ChunkPriceManager.ChunkPriceEntry(dimension, chunk.x, chunk.z, price, subConfigIndex));
        }
        broadcastEntries(entries);
    }

    /**
     * Removals go out as ordinary delta entries with price 0 and sub-config index -1; no separate
     * flag marks them.
     */
    public static void broadcastRemovePrices(ResourceKey<Level> dimensionKey, List<ChunkPos> chunks) {
        String dimension = dimensionKey.location().toString();
        List<ChunkPriceManager.ChunkPriceEntry> entries = new ArrayList<>();
        for (ChunkPos chunk : chunks) {
            entries.add(new ChunkPriceManager.ChunkPriceEntry(dimension, chunk.x, chunk.z, 0, -1));
        }
        broadcastEntries(entries);
    }

    public static void broadcastEntries(List<ChunkPriceManager.ChunkPriceEntry> entries) {
        // An empty change list sends nothing, so a call with no chunks produces no packet.
        if (entries.isEmpty()) {
            return;
        }
        PacketDistributor.sendToAllPlayers(new ClientBoundSyncChunkPricesPacket(false, entries));
    }
}
