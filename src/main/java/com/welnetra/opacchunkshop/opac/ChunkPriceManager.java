/*
 * Keeps custom chunk sale prices in a static map keyed by "<dimension>/<x>,<z>" text and mirrors
 * that map to a JSON file in the world folder. load and reload fill the map from the file. Each
 * mutator first calls ensureLoaded, then changes the map, then calls save to rewrite the whole
 * file. The loaded flag is shared state: it is true after a successful read or when no file
 * exists, and save refuses to write while it is false. Lookups read the map as it stands and fall
 * back to the configured default for chunks with no entry.
 */
package com.welnetra.opacchunkshop.opac;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;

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

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public final class ChunkPriceManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Each value holds a price and a sub-config index. The key text is built by key() and by load,
     * and split again by parseStoredKey, so all three must agree on the format.
     */
    private static final Map<String, ChunkListing> PRICES = new HashMap<>();
    /**
     * Set by a successful load or a missing file, and cleared by a failed load. While it is false,
     * save does nothing and every mutator tries to read the file again.
     */
    private static boolean loaded = false;

    private ChunkPriceManager() {
    }

    /**
     * Public view of a listing, with the key parsed back into dimension and coordinates. A
     * subConfigIndex of -1 means no index, and the four-argument constructor fills that in.
     */
    public record ChunkPriceEntry(String dimension, int x, int z, int price, int subConfigIndex) {
        public ChunkPriceEntry(String dimension, int x, int z, int price) {
            this(dimension, x, z, price, -1);
        }
    }

    private static class ChunkPriceEntryJson {
        String dimension;
        int x;
        int z;
        int price;
        /**
         * Boxed so that a field absent from the file reads as null, which load turns into -1. For
         * -1, save writes null, which Gson's default settings leave out of the output.
         */
        Integer subConfigIndex;
    }

    private static Path getFilePath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("chunk_shop_prices.json");
    }

    /**
     * Example: minecraft:overworld at chunk (3, -7) gives "minecraft:overworld/3,-7". load builds
     * the same text from the JSON fields, so lookups match the entries that were read.
     */
    private static String key(ResourceKey<Level> dimension, ChunkPos pos) {
        return dimension.location().toString() + "/" + pos.x + "," + pos.z;
    }

    /**
     * Same as load, but always reads the file again, even after an earlier success.
     */
    public static void reload(MinecraftServer server) {
        loaded = false;
        load(server);
    }

    /**
     * A missing file counts as an empty map that is already loaded.
     */
    public static void load(MinecraftServer server) {
        Path file = getFilePath(server);
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            PRICES.clear();
            loaded = true;
            return;
        }
        try (FileReader reader = new FileReader(file.toFile())) {
            List<ChunkPriceEntryJson> entries = GSON.fromJson(reader, new TypeToken<List<ChunkPriceEntryJson>>() {
            }.getType());
            // The map is cleared only after the JSON has parsed, so a read or parse failure keeps
            // the entries already in memory.
            PRICES.clear();
            // An empty file makes fromJson return null, which is treated as no entries.
            if (entries != null) {
                for (ChunkPriceEntryJson entry : entries) {
                    int subIndex = entry.subConfigIndex != null ? entry.subConfigIndex : -1;
                    // If the file lists the same chunk twice, the later entry replaces the earlier
                    // one.
                    PRICES.put(entry.dimension + "/" + entry.x + "," + entry.z, new ChunkListing(entry.price, subIndex));
                }
            }
            loaded = true;
        } catch (IOException | JsonParseException e) {
            // This blocks save, so a file that could not be read is not overwritten with the
            // in-memory map.
            loaded = false;
            OpacChunkShopMod.LOGGER.error("Failed to load chunk prices", e);
        }
    }

    /**
     * Rewrites the whole file from the map and skips keys that don't parse. A write failure is
     * only logged, so the in-memory change stays. A file that failed to load is not written, so
     * the entries it holds are not replaced.
     */
    public static void save(MinecraftServer server) {
        Path file = getFilePath(server);
        if (!loaded) {
            OpacChunkShopMod.LOGGER.error("Chunk prices not saved, {} could not be loaded", file);
            return;
        }
        List<ChunkPriceEntryJson> entries = new ArrayList<>();
        for (Map.Entry<String, ChunkListing> entry : PRICES.entrySet()) {
            ChunkPriceEntry parsed = parseStoredKey(entry.getKey(), entry.getValue());
            if (parsed == null) continue;
            ChunkPriceEntryJson json = new ChunkPriceEntryJson();
            json.dimension = parsed.dimension();
            json.x = parsed.x();
            json.z = parsed.z();
            json.price = parsed.price();
            json.subConfigIndex = parsed.subConfigIndex() >= 0 ? parsed.subConfigIndex() : null;
            entries.add(json);
        }
        try (FileWriter writer = new FileWriter(file.toFile())) {
            GSON.toJson(entries, writer);
        } catch (IOException e) {
            OpacChunkShopMod.LOGGER.error("Failed to save chunk prices", e);
        }
    }

    public static int getDefaultPrice() {
        return ModConfig.CHUNK_PRICE.get();
    }

    /**
     * Returns the custom price if the chunk has an entry, otherwise ModConfig.CHUNK_PRICE. It does
     * not load the file first, so before any load every chunk reads as the default.
     */
    public static int getPrice(ResourceKey<Level> dimension, ChunkPos pos) {
        ChunkListing listing = PRICES.get(key(dimension, pos));
        return listing != null ? listing.price() : getDefaultPrice();
    }

    /**
     * Returns -1 when the chunk has no entry, the same value used for a listing without an index.
     */
    public static int getSubConfigIndex(ResourceKey<Level> dimension, ChunkPos pos) {
        ChunkListing listing = PRICES.get(key(dimension, pos));
        return listing != null ? listing.subConfigIndex() : -1;
    }

    public static boolean hasCustomPrice(ResourceKey<Level> dimension, ChunkPos pos) {
        return PRICES.containsKey(key(dimension, pos));
    }

    /**
     * Replaces any existing listing for this chunk and then rewrites the file.
     */
    public static void setPrice(MinecraftServer server, ResourceKey<Level> dimension, ChunkPos pos, int price,
            int subConfigIndex) {
        ensureLoaded(server);
        PRICES.put(key(dimension, pos), new ChunkListing(price, subConfigIndex));
        save(server);
    }

    public static void setPrices(MinecraftServer server, ResourceKey<Level> dimension, List<ChunkPos> chunks, int price) {
        setPrices(server, dimension, chunks, price, -1);
    }

    /**
     * Every chunk gets the same price and index, and the file is saved once at the end rather than
     * once per chunk.
     */
    public static void setPrices(MinecraftServer server, ResourceKey<Level> dimension, List<ChunkPos> chunks, int price,
            int subConfigIndex) {
        ensureLoaded(server);
        for (ChunkPos chunk : chunks) {
            PRICES.put(key(dimension, chunk), new ChunkListing(price, subConfigIndex));
        }
        save(server);
    }

    /**
     * Chunks without an entry are ignored. The file is rewritten even when nothing was removed.
     */
    public static void removePrices(MinecraftServer server, ResourceKey<Level> dimension, List<ChunkPos> chunks) {
        ensureLoaded(server);
        for (ChunkPos chunk : chunks) {
            PRICES.remove(key(dimension, chunk));
        }
        save(server);
    }

    /**
     * Adds up each chunk's custom or default price. Example: with a default of 100 and one of
     * three chunks listed at 50, the total is 100 + 100 + 50 = 250. An empty list gives 0.
     */
    public static int calculateTotal(ResourceKey<Level> dimension, List<ChunkPos> chunks) {
        int total = 0;
        for (ChunkPos chunk : chunks) {
            total += getPrice(dimension, chunk);
        }
        return total;
    }

    /**
     * The order follows the HashMap and is not stable. Keys that fail to parse are left out.
     */
    public static List<ChunkPriceEntry> getAllEntries() {
        List<ChunkPriceEntry> entries = new ArrayList<>();
        for (Map.Entry<String, ChunkListing> entry : PRICES.entrySet()) {
            ChunkPriceEntry parsed = parseStoredKey(entry.getKey(), entry.getValue());
            if (parsed != null) {
                entries.add(parsed);
            }
        }
        return entries;
    }

    /**
     * Removes listings that no longer point at a buyable chunk and returns them with price 0 and
     * index -1. Removal goes through the iterator so the map can be changed while it is being
     * walked.
     */
    public static List<ChunkPriceEntry> pruneStalePrices(MinecraftServer server) {
        ensureLoaded(server);
        List<ChunkPriceEntry> removed = new ArrayList<>();
        var iterator = PRICES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            ChunkPriceEntry parsed = parseStoredKey(entry.getKey(), entry.getValue());
            // Keys that fail to parse are removed but not reported, so removing them alone does
            // not cause a save.
            if (parsed == null) {
                iterator.remove();
                continue;
            }
            // Covers dimensions that the server no longer resolves; those listings are dropped as
            // well.
            ResourceKey<Level> dimension = BuyableChunkHelper.resolveDimension(server, parsed.dimension());
            if (dimension == null) {
                removed.add(new ChunkPriceEntry(parsed.dimension(), parsed.x(), parsed.z(), 0, -1));
                iterator.remove();
                continue;
            }
            ChunkPos chunk = new ChunkPos(parsed.x(), parsed.z());
            if (!BuyableChunkHelper.isBuyable(server, dimension, chunk)) {
                removed.add(new ChunkPriceEntry(parsed.dimension(), parsed.x(), parsed.z(), 0, -1));
                iterator.remove();
            }
        }
        // The file is written only when at least one listing was reported as removed.
        if (!removed.isEmpty()) {
            save(server);
        }
        return removed;
    }

    // Stored keys have the form "<dimension>/<x>,<z>"
    private static ChunkPriceEntry parseStoredKey(String key, ChunkListing listing) {
        // lastIndexOf splits at the final slash, so a dimension id that itself contains '/' still
        // separates from the coordinates. A separator at index 0 (no dimension) or at the last
        // position (no coordinates) is rejected.
        int separator = key.lastIndexOf('/');
        if (separator <= 0 || separator >= key.length() - 1) {
            return null;
        }
        String dimension = key.substring(0, separator);
        String coords = key.substring(separator + 1);
        // Example: "minecraft:the_nether/-3,12" gives dimension "minecraft:the_nether", x -3 and z
        // 12. "a/5" splits into one part and returns null. "a/,5" passes the length check, but
        // parseInt("") throws, so it also returns null.
        String[] xz = coords.split(",");
        if (xz.length != 2) {
            return null;
        }
        try {
            return new ChunkPriceEntry(
                    dimension,
                    Integer.parseInt(xz[0]),
                    Integer.parseInt(xz[1]),
                    listing.price(),
                    listing.subConfigIndex()
            );
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Used only by the mutators, so after a failed load each later mutator retries the read.
     */
    private static void ensureLoaded(MinecraftServer server) {
        if (!loaded) load(server);
    }

    /**
     * The value stored for each chunk key; the coordinates are kept only in the key.
     */
    private record ChunkListing(int price, int subConfigIndex) {}
}
