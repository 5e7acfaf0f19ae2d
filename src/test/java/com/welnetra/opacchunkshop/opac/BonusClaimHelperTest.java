package com.welnetra.opacchunkshop.opac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnetra.opacchunkshop.GameFixture;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xaero.pac.common.server.player.config.PlayerConfig;

class BonusClaimHelperTest {
    @TempDir
    Path folder;

    @Test
    void revokeStopsAtTheMinimum() throws Exception {
        Path config = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "minBonusChunkClaims = -2\n");
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            BonusClaimHelper.addBonusClaims(fixture.steve, 5);
            assertEquals(7, BonusClaimHelper.revokeBonusClaims(fixture.steve, 8));
            assertEquals(-2, BonusClaimHelper.getBonusClaims(fixture.steve));

            Path opac = folder.resolve("world/openpartiesandclaims.json");
            Files.delete(opac);
            assertEquals(0, BonusClaimHelper.revokeBonusClaims(fixture.steve, 1));
            assertFalse(Files.exists(opac));
        }
    }

    @Test
    void revokeAllCancelsTheBaseDownToTheMinimumAndSparesSystemOwners() throws Exception {
        try (GameFixture fixture = GameFixture.start(folder, false)) {
            MinecraftServer server = fixture.game.server;
            assertTrue(BonusClaimHelper.revokeAllBonusClaims(fixture.steve));
            assertEquals(new BonusClaimHelper.ClaimAllowance(10, -10, 0), BonusClaimHelper.getClaimAllowance(fixture.steve));
            assertFalse(BonusClaimHelper.revokeAllBonusClaims(fixture.steve));

            Path config = folder.resolve("config/open_parties_claims_chunkshop-common.toml");
            Files.writeString(config, Files.readString(config).replace("minBonusChunkClaims = -1000000", "minBonusChunkClaims = -5"));
            fixture.command(fixture.admin, "/openpac-chunk-shop reload");
            assertTrue(BonusClaimHelper.revokeAllBonusClaims(fixture.admin));
            assertEquals(new BonusClaimHelper.ClaimAllowance(10, -5, 5), BonusClaimHelper.getClaimAllowance(fixture.admin));

            assertFalse(BonusClaimHelper.addBonusClaims(server, PlayerConfig.SERVER_CLAIM_UUID, 3));
            assertEquals(0, BonusClaimHelper.revokeBonusClaims(server, PlayerConfig.SERVER_CLAIM_UUID, 3));
            assertFalse(BonusClaimHelper.revokeAllBonusClaims(server, PlayerConfig.EXPIRED_CLAIM_UUID));
        }
    }
}
