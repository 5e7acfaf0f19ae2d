// Stand-in for Open Parties and Claims' ChunkProtection: a claim's config is its owner's, and only
// the owner has access to the chunk.
package xaero.pac.common.server.claims.protection;

import net.minecraft.world.entity.Entity;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.claims.protection.api.IChunkProtectionAPI;
import xaero.pac.common.server.player.config.PlayerConfig;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI;

public class ChunkProtection implements IChunkProtectionAPI {
    private final IPlayerConfigManagerAPI playerConfigs;

    public ChunkProtection(IPlayerConfigManagerAPI playerConfigs) {
        this.playerConfigs = playerConfigs;
    }

    @Override
    public IPlayerConfigAPI getClaimConfig(IPlayerChunkClaimAPI claim) {
        return playerConfigs.getLoadedConfig(claim.getPlayerId());
    }

    @Override
    public boolean hasChunkAccess(IPlayerConfigAPI claimConfig, Entity accessor) {
        return ((PlayerConfig) claimConfig).getPlayerId().equals(accessor.getUUID());
    }
}
