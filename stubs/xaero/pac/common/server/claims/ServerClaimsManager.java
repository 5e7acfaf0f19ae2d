// Stand-in for Open Parties and Claims' server claims manager: one owner and sub-config a chunk,
// a chunk held by one owner refused to any other, and the same base claim limit for everyone.
// Owner names come from the server's profile cache and are kept once seen.
package xaero.pac.common.server.claims;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.claims.player.api.IServerPlayerClaimInfoAPI;

public class ServerClaimsManager implements IServerClaimsManagerAPI {
    public int baseClaimLimit = 10;
    private final Map<String, Claim> claims = new LinkedHashMap<>();
    private final Map<UUID, String> usernames = new HashMap<>();
    private transient MinecraftServer server;
    private transient Runnable onChange;

    public void attach(MinecraftServer server, Runnable onChange) {
        this.server = server;
        this.onChange = onChange;
    }

    private record Claim(UUID owner, int subConfig) implements IPlayerChunkClaimAPI {
        @Override
        public UUID getPlayerId() {
            return owner;
        }

        @Override
        public int getSubConfigIndex() {
            return subConfig;
        }
    }

    private record Info(UUID getPlayerId, String getPlayerUsername, int getClaimCount) implements IServerPlayerClaimInfoAPI {
    }

    private static String key(ResourceLocation dimension, int x, int z) {
        return dimension + "/" + x + "," + z;
    }

    @Override
    public IPlayerChunkClaimAPI get(ResourceLocation dimension, int x, int z) {
        return claims.get(key(dimension, x, z));
    }

    @Override
    public IPlayerChunkClaimAPI get(ResourceLocation dimension, ChunkPos pos) {
        return get(dimension, pos.x, pos.z);
    }

    @Override
    public IPlayerChunkClaimAPI claim(ResourceLocation dimension, UUID playerId, int subConfigIndex, int x, int z, boolean forceload) {
        // The forceload argument is ignored here, whereas Open Parties and Claims uses it to mark
        // the claimed chunk as forceloaded.
        Claim existing = claims.get(key(dimension, x, z));
        if (existing != null && !existing.owner().equals(playerId)) {
            return null;
        }
        Claim claim = new Claim(playerId, subConfigIndex);
        claims.put(key(dimension, x, z), claim);
        server.getProfileCache().get(playerId).map(GameProfile::getName).ifPresent(name -> usernames.put(playerId, name));
        onChange.run();
        return claim;
    }

    @Override
    public void unclaim(ResourceLocation dimension, int x, int z) {
        if (claims.remove(key(dimension, x, z)) != null) {
            onChange.run();
        }
    }

    @Override
    public boolean hasPlayerInfo(UUID playerId) {
        return claims.values().stream().anyMatch(claim -> claim.owner().equals(playerId));
    }

    @Override
    public IServerPlayerClaimInfoAPI getPlayerInfo(UUID playerId) {
        int count = (int) claims.values().stream().filter(claim -> claim.owner().equals(playerId)).count();
        return new Info(playerId, usernames.get(playerId), count);
    }

    @Override
    public Stream<IServerPlayerClaimInfoAPI> getPlayerInfoStream() {
        return claims.values().stream().map(Claim::owner).distinct().map(this::getPlayerInfo);
    }

    @Override
    public int getPlayerBaseClaimLimit(UUID playerId) {
        // Every player gets the same baseClaimLimit here, whereas Open Parties and Claims takes
        // the limit from its server config.
        return baseClaimLimit;
    }
}
