/*
 * Holds one player's claim counts and online state for a list of players.
 */
package com.welnetra.opacchunkshop.opac;

import java.util.UUID;

public record PlayerChunkListEntry(
        UUID playerId,
        String playerName,
        int claimedChunks,
        int baseClaims,
        int bonusClaims,
        int effectiveClaims,
        boolean online
) {
    /**
     * A negative bonus is shown as 0; for example, -3 displays as 0.
     */
    public int displayBonusClaims() {
        return Math.max(0, bonusClaims);
    }
}
