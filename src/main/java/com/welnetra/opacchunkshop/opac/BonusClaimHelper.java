/*
 * Reads and writes a player's bonus chunk claim count, which is stored in OPAC's
 * BONUS_CHUNK_CLAIMS player config option, and combines it with OPAC's base claim limit to give an
 * effective allowance. Each public operation has a ServerPlayer overload that forwards to the
 * server-and-UUID version. A change first rejects non-positive amounts and system owner UUIDs. It
 * then reads the current effective value, computes a target and writes it with tryToSet, where
 * only a SUCCESS result counts. Exceptions from OPAC are caught, logged and reported as false or
 * zero.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.OpacChunkShopMod;
import com.welnetra.opacchunkshop.config.ModConfig;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.PlayerConfigOptions;

/**
 * Manages bonus chunk claims via OPAC's player config option.
 * <p>
 * Claim totals include negative admin corrections. Revoking never goes below
 * the configured minimum bonus claims, and the effective total allowance never
 * drops below zero.
 */
public final class BonusClaimHelper {
    private BonusClaimHelper() {
    }

    /**
     * bonusClaims can be negative, for example after a revoke-all. With base 10 and bonus -12,
     * effectiveClaims is max(0, -2) = 0 and displayBonusClaims is 0.
     */
    public record ClaimAllowance(int baseClaims, int bonusClaims, int effectiveClaims) {
        public int displayBonusClaims() {
            return Math.max(0, bonusClaims);
        }
    }

    public static ClaimAllowance getClaimAllowance(ServerPlayer player) {
        return getClaimAllowance(player.server, player.getUUID());
    }

    public static ClaimAllowance getClaimAllowance(MinecraftServer server, UUID playerId) {
        // The base comes from the claims manager and the bonus from the player config option; they
        // are summed only here.
        int base = getBaseClaimLimit(server, playerId);
        int bonus = getBonusClaims(server, playerId);
        return new ClaimAllowance(base, bonus, Math.max(0, base + bonus));
    }

    public static int getBonusClaims(ServerPlayer player) {
        return getBonusClaims(player.server, player.getUUID());
    }

    public static int getBonusClaims(MinecraftServer server, UUID playerId) {
        return getBonusClaims(getPlayerConfig(server, playerId));
    }

    /**
     * Adds claim allowance and persists it in player config.
     */
    public static boolean addBonusClaims(ServerPlayer player, int amount) {
        return addBonusClaims(player.server, player.getUUID(), amount);
    }

    public static boolean addBonusClaims(MinecraftServer server, UUID playerId, int amount) {
        if (amount <= 0 || !BuyableChunkHelper.isModeratablePlayer(playerId)) {
            return false;
        }

        try {
            IPlayerConfigAPI playerConfig = getPlayerConfig(server, playerId);
            // The new total builds on the effective value OPAC reports, including a negative
            // correction: a bonus of -5 plus 3 stores -2.
            int newTotal = getBonusClaims(playerConfig) + amount;
            // Any result other than SUCCESS is reported as false.
            return setBonusClaims(playerConfig, newTotal);
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to add {} bonus claims for {}", amount, playerId, e);
            return false;
        }
    }

    /**
     * Revokes saved allowance, never going below the configured
     * minimum bonus claims.
     *
     * @return points removed, or zero when there was nothing to remove
     */
    public static int revokeBonusClaims(ServerPlayer player, int amount) {
        return revokeBonusClaims(player.server, player.getUUID(), amount);
    }

    public static int revokeBonusClaims(MinecraftServer server, UUID playerId, int amount) {
        if (amount <= 0 || !BuyableChunkHelper.isModeratablePlayer(playerId)) {
            return 0;
        }

        try {
            IPlayerConfigAPI playerConfig = getPlayerConfig(server, playerId);
            int current = getBonusClaims(playerConfig);
            // Example: current 5, amount 8, minimum 0 gives newTotal = max(-3, 0) = 0, so 5 points
            // are revoked.
            int newTotal = Math.max(current - amount, minBonusClaims());
            int revoked = current - newTotal;
            // If the bonus already sits at the minimum, nothing is written and 0 is returned.
            if (revoked == 0) {
                return 0;
            }
            // The revoked count is returned only when OPAC accepted the write.
            return setBonusClaims(playerConfig, newTotal) ? revoked : 0;
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to revoke {} bonus claims for {}", amount, playerId, e);
            return 0;
        }
    }

    /**
     * Sets the bonus to cancel out the base limit, bounded by the configured minimum.
     *
     * @return true when OPAC changed the stored player config
     */
    public static boolean revokeAllBonusClaims(ServerPlayer player) {
        return revokeAllBonusClaims(player.server, player.getUUID());
    }

    public static boolean revokeAllBonusClaims(MinecraftServer server, UUID playerId) {
        if (!BuyableChunkHelper.isModeratablePlayer(playerId)) {
            return false;
        }

        try {
            IPlayerConfigAPI playerConfig = getPlayerConfig(server, playerId);
            // -base makes base plus bonus equal zero, but the bonus is kept no lower than the
            // minimum. With base 9 and minimum -5, the target is max(-9, -5) = -5, leaving 4
            // effective claims. With minimum 0, the target is 0 and the effective claims stay at
            // the base.
            int targetBonus = Math.max(-getBaseClaimLimit(server, playerId), minBonusClaims());
            // Being at the target already returns false without a write, and the moderation
            // handler logs that as a failure.
            if (getBonusClaims(playerConfig) == targetBonus) {
                return false;
            }
            return setBonusClaims(playerConfig, targetBonus);
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to revoke all bonus claims for {}", playerId, e);
            return false;
        }
    }

    private static int getBaseClaimLimit(ServerPlayer player) {
        return getBaseClaimLimit(player.server, player.getUUID());
    }

    private static int getBaseClaimLimit(MinecraftServer server, UUID playerId) {
        IServerClaimsManagerAPI claimManager = OpenPACServerAPI.get(server).getServerClaimsManager();
        return claimManager.getPlayerBaseClaimLimit(playerId);
    }

    private static int minBonusClaims() {
        // This is the floor that both revoke paths clamp the stored bonus to.
        return ModConfig.MIN_BONUS_CHUNK_CLAIMS.get();
    }

    private static IPlayerConfigAPI getPlayerConfig(ServerPlayer player) {
        return getPlayerConfig(player.server, player.getUUID());
    }

    private static IPlayerConfigAPI getPlayerConfig(MinecraftServer server, UUID playerId) {
        OpenPACServerAPI api = OpenPACServerAPI.get(server);
        // Uses the config OPAC has loaded for this UUID, for online and offline players alike.
        return api.getPlayerConfigs().getLoadedConfig(playerId);
    }

    private static int getBonusClaims(IPlayerConfigAPI playerConfig) {
        // Reads the effective value, which is the same value the add and revoke paths build on.
        return playerConfig.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS);
    }

    private static boolean setBonusClaims(IPlayerConfigAPI playerConfig, int total) {
        return playerConfig.tryToSet(PlayerConfigOptions.BONUS_CHUNK_CLAIMS, total)
            == IPlayerConfigAPI.SetResult.SUCCESS;
    }
}
