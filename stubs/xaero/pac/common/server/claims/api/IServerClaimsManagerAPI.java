// Stand-in for Open Parties and Claims' IServerClaimsManagerAPI: the claims of every dimension.
package xaero.pac.common.server.claims.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

import java.util.UUID;
import java.util.stream.Stream;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.claims.player.api.IServerPlayerClaimInfoAPI;

public interface IServerClaimsManagerAPI {
    IPlayerChunkClaimAPI get(ResourceLocation dimension, int x, int z);

    IPlayerChunkClaimAPI get(ResourceLocation dimension, ChunkPos pos);

    IPlayerChunkClaimAPI claim(ResourceLocation dimension, UUID playerId, int subConfigIndex, int x, int z, boolean forceload);

    void unclaim(ResourceLocation dimension, int x, int z);

    boolean hasPlayerInfo(UUID playerId);

    IServerPlayerClaimInfoAPI getPlayerInfo(UUID playerId);

    Stream<IServerPlayerClaimInfoAPI> getPlayerInfoStream();

    int getPlayerBaseClaimLimit(UUID playerId);
}
