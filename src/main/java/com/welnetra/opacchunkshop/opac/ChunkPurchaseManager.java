/*
 * Records each chunk purchase under a random transaction id in a static map and mirrors the map as
 * a JSON list in the world folder. It follows the same load and save rules as the price store. A
 * missing file gives an empty, loaded map. A failed read leaves the flag false and blocks saving.
 * The add and remove methods load on first use, change the map, then rewrite the whole file.
 * getExpiredRecords picks out records older than a given number of hours.
 */
package com.welnetra.opacchunkshop.opac;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welnetra.opacchunkshop.OpacChunkShopMod;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;

public final class ChunkPurchaseManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keyed by transactionId, so a file that repeats an id keeps only the last record with that
     * id.
     */
    private static final Map<UUID, PurchaseRecord> RECORDS = new HashMap<>();
    private static boolean loaded = false;

    public record PurchaseRecord(
            UUID transactionId,
            UUID playerUUID,
            String playerName,
            long timestamp,
            List<ChunkPos> chunks
    ) {}

    private ChunkPurchaseManager() {
    }

    private static Path getFilePath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("buy_chunk_records.json");
    }

    public static void reload(MinecraftServer server) {
        loaded = false;
        load(server);
    }

    public static void load(MinecraftServer server) {
        Path file = getFilePath(server);
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            RECORDS.clear();
            loaded = true;
            return;
        }
        try (FileReader reader = new FileReader(file.toFile())) {
            List<PurchaseRecord> records = GSON.fromJson(reader, new TypeToken<List<PurchaseRecord>>() {
            }.getType());
            // Cleared only after parsing succeeds, so a failed read keeps the records already in
            // memory.
            RECORDS.clear();
            if (records != null) {
                for (PurchaseRecord record : records) {
                    RECORDS.put(record.transactionId(), record);
                }
            }
            loaded = true;
        } catch (IOException | JsonParseException e) {
            loaded = false;
            OpacChunkShopMod.LOGGER.error("Failed to load chunk purchase records", e);
        }
    }

    public static void save(MinecraftServer server) {
        Path file = getFilePath(server);
        // A file that failed to load is not written, so the records it holds are not replaced.
        if (!loaded) {
            OpacChunkShopMod.LOGGER.error("Chunk purchase records not saved, {} could not be loaded", file);
            return;
        }
        try (FileWriter writer = new FileWriter(file.toFile())) {
            // Records are written in HashMap order, not in order of time.
            GSON.toJson(new ArrayList<>(RECORDS.values()), writer);
        } catch (IOException e) {
            OpacChunkShopMod.LOGGER.error("Failed to save chunk purchase records", e);
        }
    }

    /**
     * The id comes from UUID.randomUUID, and the timestamp is the current time in milliseconds,
     * which getExpiredRecords later compares against.
     */
    public static void addPurchase(MinecraftServer server, UUID playerUUID, String playerName, List<ChunkPos> chunks) {
        if (!loaded) {
            load(server);
        }
        UUID transactionId = UUID.randomUUID();
        PurchaseRecord record = new PurchaseRecord(transactionId, playerUUID, playerName, System.currentTimeMillis(), chunks);
        RECORDS.put(transactionId, record);
        save(server);
    }

    /**
     * An unknown id leaves the map unchanged, but the file is still rewritten.
     */
    public static void removeRecord(MinecraftServer server, UUID transactionId) {
        if (!loaded) {
            load(server);
        }
        RECORDS.remove(transactionId);
        save(server);
    }

    /**
     * Reads the map without loading it, so it returns null before the first load as well as for
     * unknown ids.
     */
    public static PurchaseRecord getRecord(UUID transactionId) {
        return RECORDS.get(transactionId);
    }

    /**
     * hours is converted to milliseconds, and any fraction of a millisecond is dropped by the
     * cast. Example: 24 hours gives 86,400,000 ms and 0.5 gives 1,800,000 ms. The test is strict,
     * so a record made exactly at the cutoff is not counted as expired. The result is a new list,
     * so callers can remove records while walking it.
     */
    public static List<PurchaseRecord> getExpiredRecords(MinecraftServer server, double hours) {
        if (!loaded) {
            load(server);
        }
        long cutoff = System.currentTimeMillis() - (long) (hours * 3600000);
        return RECORDS.values().stream()
                .filter(r -> r.timestamp() < cutoff)
                .collect(Collectors.toList());
    }
}
