// Stand-in for Open Parties and Claims' IChunkProtectionAPI.
package xaero.pac.common.server.claims.protection.api;

import net.minecraft.world.entity.Entity;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;

public interface IChunkProtectionAPI {
    IPlayerConfigAPI getClaimConfig(IPlayerChunkClaimAPI claim);

    boolean hasChunkAccess(IPlayerConfigAPI claimConfig, Entity accessor);
}
