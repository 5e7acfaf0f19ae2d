// Stand-in for Open Parties and Claims' IServerPlayerClaimInfoAPI: one claim owner's name and count.
package xaero.pac.common.server.claims.player.api;

import java.util.UUID;

public interface IServerPlayerClaimInfoAPI {
    UUID getPlayerId();

    String getPlayerUsername();

    int getClaimCount();
}
