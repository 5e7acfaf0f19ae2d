/*
 * Checks the player chunk list built from Open Parties and Claims data. Players are ordered by
 * claimed chunk count, most first, then by name regardless of letter case. Chunks owned by the
 * server-claim and expired-claim ids are left out, while a player with no claims is still listed.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.ServerClaimsManager;
import xaero.pac.common.server.player.config.PlayerConfig;

class PlayerChunkListServiceTest {
    @TempDir
    Path folder;

    @Test
    void listsPlayersByClaimsThenNameWithoutSystemOwners() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            UUID bob = fixture.game.join("Bob", false, false).getUUID();
            UUID alice = fixture.game.join("alice", false, false).getUUID();
            ServerClaimsManager claims = OpenPACServerAPI.get(fixture.game.server).getServerClaimsManager();
            // x gives each claim its own chunk, so the nine claims take chunks 0 to 8 along one
            // row.
            int x = 0;
            // Nine claims go to Bob 1, the server id 2, the expired id 3, alice 1 and Steve 2; the
            // five held by system owners must not appear.
            for (UUID owner : List.of(bob, PlayerConfig.SERVER_CLAIM_UUID, PlayerConfig.SERVER_CLAIM_UUID,
                    PlayerConfig.EXPIRED_CLAIM_UUID, PlayerConfig.EXPIRED_CLAIM_UUID, PlayerConfig.EXPIRED_CLAIM_UUID,
                    alice, fixture.steve.getUUID(), fixture.steve.getUUID())) {
                claims.claim(Level.OVERWORLD.location(), owner, 0, x++, 0, false);
            }

            List<PlayerChunkListEntry> entries = PlayerChunkListService.collect(fixture.game.server);
            // Steve leads with 2. Alice and Bob tie at 1, and alice comes first even though plain
            // string order would put uppercase B before lowercase a. Admin has no claims and still
            // appears with 0.
            assertEquals(List.of("Steve 2", "alice 1", "Bob 1", "Admin 0"),
                    entries.stream().map(entry -> entry.playerName() + " " + entry.claimedChunks()).toList());
        }
    }
}
