// Stand-in for Open Parties and Claims' server API: one per server, its claims and player configs
// kept in openpartiesandclaims.json in the world folder and saved on every change.
package xaero.pac.common.server.api;

import com.google.gson.Gson;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import xaero.pac.common.server.claims.ServerClaimsManager;
import xaero.pac.common.server.claims.protection.ChunkProtection;
import xaero.pac.common.server.player.config.PlayerConfigManager;

public final class OpenPACServerAPI {
    private static final Gson GSON = new Gson();
    private static final Map<MinecraftServer, OpenPACServerAPI> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Path file;
    private final Saved saved;
    private final ChunkProtection chunkProtection;

    private record Saved(ServerClaimsManager claims, PlayerConfigManager playerConfigs) {
    }

    private OpenPACServerAPI(MinecraftServer server) {
        file = server.getWorldPath(LevelResource.ROOT).resolve("openpartiesandclaims.json");
        try {
            saved = Files.exists(file) ? GSON.fromJson(Files.readString(file), Saved.class)
                    : new Saved(new ServerClaimsManager(), new PlayerConfigManager());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        saved.claims().attach(server, this::save);
        saved.playerConfigs().attach(this::save);
        chunkProtection = new ChunkProtection(saved.playerConfigs());
    }

    public static OpenPACServerAPI get(MinecraftServer server) {
        return APIS.computeIfAbsent(server, OpenPACServerAPI::new);
    }

    public ServerClaimsManager getServerClaimsManager() {
        return saved.claims();
    }

    public PlayerConfigManager getPlayerConfigs() {
        return saved.playerConfigs();
    }

    public ChunkProtection getChunkProtection() {
        return chunkProtection;
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(saved));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
