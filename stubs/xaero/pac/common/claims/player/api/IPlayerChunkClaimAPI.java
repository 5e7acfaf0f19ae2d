// Stand-in for Open Parties and Claims' IPlayerChunkClaimAPI: who claims a chunk, under which
// sub-config.
package xaero.pac.common.claims.player.api;

import java.util.UUID;

public interface IPlayerChunkClaimAPI {
    UUID getPlayerId();

    int getSubConfigIndex();
}
