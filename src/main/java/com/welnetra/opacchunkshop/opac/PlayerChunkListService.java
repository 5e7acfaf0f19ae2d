/*
 * Builds server-side player chunk rows from Open Parties and Claims data. collect first takes
 * every player that has claim info, then adds online players not yet seen, using a UUID set to
 * drop duplicates and keeping only players that BuyableChunkHelper.isModeratablePlayer accepts.
 * Each row comes from the shared six-argument buildEntry, which reads claim count, base limit,
 * bonus and online state. Rows are sorted by claimed chunks, highest first, and then by name. The
 * public buildEntry serves a single player with a name supplied by the caller.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.OpacChunkShopMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.claims.player.api.IServerPlayerClaimInfoAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI;
import xaero.pac.common.server.player.config.api.PlayerConfigOptions;

public final class PlayerChunkListService {
    private PlayerChunkListService() {
    }

    public static List<PlayerChunkListEntry> collect(MinecraftServer server) {
        OpenPACServerAPI api = OpenPACServerAPI.get(server);
        IServerClaimsManagerAPI claimManager = api.getServerClaimsManager();
        IPlayerConfigManagerAPI configManager = api.getPlayerConfigs();
        Set<UUID> seen = new HashSet<>();
        ArrayList<PlayerChunkListEntry> entries = new ArrayList<>();

        claimManager.getPlayerInfoStream().forEach(info -> {
            UUID playerId = info.getPlayerId();
            // seen.add returns false for a repeated ID. It runs before the moderation check, so a
            // rejected player is still marked seen and skipped again in the online loop.
            if (playerId == null || !seen.add(playerId) || !BuyableChunkHelper.isModeratablePlayer(playerId)) {
                return;
            }

            entries.add(buildEntry(server, claimManager, configManager, info, playerId));
        });

        // Online players with no claim info get null info and therefore 0 claimed chunks.
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            UUID playerId = online.getUUID();
            if (!seen.add(playerId) || !BuyableChunkHelper.isModeratablePlayer(playerId)) {
                continue;
            }

            entries.add(buildEntry(server, claimManager, configManager, null, playerId));
        }

        // Example: A with 5, b with 5 and C with 2 sort as A, b, C. Ties on count are ordered by
        // name ignoring case.
        entries.sort(Comparator.comparingInt(PlayerChunkListEntry::claimedChunks)
                .reversed()
                .thenComparing(PlayerChunkListEntry::playerName, String.CASE_INSENSITIVE_ORDER));

        return entries;
    }

    public static PlayerChunkListEntry buildEntry(MinecraftServer server, UUID playerId, String fallbackName) {
        OpenPACServerAPI api = OpenPACServerAPI.get(server);
        IServerClaimsManagerAPI claimManager = api.getServerClaimsManager();
        IPlayerConfigManagerAPI configManager = api.getPlayerConfigs();
        // Players without claim info get null, which buildEntry turns into 0 claimed and the
        // fallback name.
        IServerPlayerClaimInfoAPI info = claimManager.hasPlayerInfo(playerId) ? claimManager.getPlayerInfo(playerId) : null;
        return buildEntry(server, claimManager, configManager, info, playerId, fallbackName);
    }

    private static PlayerChunkListEntry buildEntry(
            MinecraftServer server,
            IServerClaimsManagerAPI claimManager,
            IPlayerConfigManagerAPI configManager,
            IServerPlayerClaimInfoAPI info,
            UUID playerId
    ) {
        ServerPlayer online = server.getPlayerList().getPlayer(playerId);
        // Name used when claim info has no username: the live profile name if the player is
        // online, else the UUID text.
        String fallbackName = online != null ? online.getGameProfile().getName() : playerId.toString();
        return buildEntry(server, claimManager, configManager, info, playerId, fallbackName);
    }

    private static PlayerChunkListEntry buildEntry(
            MinecraftServer server,
            IServerClaimsManagerAPI claimManager,
            IPlayerConfigManagerAPI configManager,
            IServerPlayerClaimInfoAPI info,
            UUID playerId,
            String fallbackName
    ) {
        try {
            String name = info != null && info.getPlayerUsername() != null ? info.getPlayerUsername() : fallbackName;
            int claimed = info != null ? info.getClaimCount() : 0;
            int base = claimManager.getPlayerBaseClaimLimit(playerId);
            IPlayerConfigAPI config = configManager.getLoadedConfig(playerId);
            int bonus = config.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS);
            // Effective limit is base plus bonus, floored at 0. For example, base 10 with bonus
            // -15 gives 0, not -5.
            int effective = Math.max(0, base + bonus);
            boolean online = server.getPlayerList().getPlayer(playerId) != null;
            return new PlayerChunkListEntry(playerId, name, claimed, base, bonus, effective, online);
        } catch (Exception e) {
            OpacChunkShopMod.LOGGER.error("Failed to build player chunk list entry for {}", playerId, e);
            return new PlayerChunkListEntry(playerId, fallbackName, 0, 0, 0, 0, false);
        }
    }
}
