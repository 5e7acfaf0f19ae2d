/*
 * Covers cases of the bonus claim helper that the chunkrevoke command cannot show: a revoke
 * already at the floor writes nothing, and the server and expired claim owner UUIDs are refused by
 * add, revoke and revoke all.
 */
package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.player.config.PlayerConfig;

/**
 * The floors themselves are driven through /openpac-chunk-shop chunkrevoke in
 * OpenPacChunkShopCommandTest; here, what that command cannot show.
 */
class BonusClaimHelperTest {
    @TempDir
    Path folder;

    /**
     * With the floor at 0 and no bonus yet, revoking 1 takes nothing. Deleting OPAC's save file
     * first shows that no save follows, because the file does not come back.
     */
    @Test
    void revokeAtTheMinimumStoresNothing() throws Exception {
        Path config = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "minBonusChunkClaims = 0\n");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            Path opac = folder.resolve("world/openpartiesandclaims.json");
            Files.delete(opac);
            assertEquals(0, BonusClaimHelper.revokeBonusClaims(fixture.steve, 1));
            assertFalse(Files.exists(opac));
        }
    }

    @Test
    void systemClaimOwnersAreNeverModerated() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            MinecraftServer server = fixture.game.server;
            // The refusal shows in each return type: add returns false, revoke returns 0 chunks
            // and revoke all returns false.
            assertFalse(BonusClaimHelper.addBonusClaims(server, PlayerConfig.SERVER_CLAIM_UUID, 3));
            assertEquals(0, BonusClaimHelper.revokeBonusClaims(server, PlayerConfig.SERVER_CLAIM_UUID, 3));
            assertFalse(BonusClaimHelper.revokeAllBonusClaims(server, PlayerConfig.EXPIRED_CLAIM_UUID));
        }
    }
}
