// Stand-in for Open Parties and Claims' PlayerConfigOptions: the options the mod uses.
package xaero.pac.common.server.player.config.api;

public final class PlayerConfigOptions {
    public static final IPlayerConfigOptionSpecAPI<Integer> BONUS_CHUNK_CLAIMS =
            new IPlayerConfigOptionSpecAPI<>("playerConfig.claims.bonusChunkClaims", 0);

    private PlayerConfigOptions() {
    }
}
