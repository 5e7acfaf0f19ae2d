// Stand-in for Open Parties and Claims' PlayerConfig: the option values of one player, or of one
// server sub-claim (sub-index 1 and up; 0 is the main profile), and the server sub-claim the
// player claims with, none meaning the main profile.
package xaero.pac.common.server.player.config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigOptionSpecAPI;

public class PlayerConfig implements IPlayerConfigAPI {
    public static final UUID SERVER_CLAIM_UUID = new UUID(0L, 1L);
    public static final UUID EXPIRED_CLAIM_UUID = new UUID(0L, 2L);

    private final UUID playerId;
    private final int subIndex;
    private final Map<String, Integer> values = new HashMap<>();
    private Integer usedServerSubIndex;
    private transient PlayerConfigManager manager;

    PlayerConfig(PlayerConfigManager manager, UUID playerId, int subIndex) {
        this.manager = manager;
        this.playerId = playerId;
        this.subIndex = subIndex;
    }

    void attach(PlayerConfigManager manager) {
        this.manager = manager;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    @Override
    public <T extends Comparable<T>> T getEffective(IPlayerConfigOptionSpecAPI<T> option) {
        Object value = values.get(option.id());
        return value != null ? (T) value : option.defaultValue();
    }

    @Override
    public <T extends Comparable<T>> SetResult tryToSet(IPlayerConfigOptionSpecAPI<T> option, T value) {
        if (!(value instanceof Integer number)) {
            return SetResult.INVALID;
        }
        values.put(option.id(), number);
        manager.changed();
        return SetResult.SUCCESS;
    }

    @Override
    public IPlayerConfigAPI getUsedServerSubConfig() {
        return usedServerSubIndex != null ? manager.getServerSubConfig(usedServerSubIndex) : null;
    }

    @Override
    public int getSubIndex() {
        return subIndex;
    }

    /**
     * What OPAC's own screen does when a player picks a server sub-claim to claim with.
     */
    public void setUsedServerSubConfig(int subIndex) {
        usedServerSubIndex = subIndex > 0 ? subIndex : null;
        manager.changed();
    }
}
