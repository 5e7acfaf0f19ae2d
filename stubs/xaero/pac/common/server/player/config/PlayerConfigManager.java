// Stand-in for Open Parties and Claims' player config manager: a config for every player and
// every server sub-claim, made on first use.
package xaero.pac.common.server.player.config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI;

public class PlayerConfigManager implements IPlayerConfigManagerAPI {
    private final Map<UUID, PlayerConfig> configs = new HashMap<>();
    private final Map<Integer, PlayerConfig> serverSubConfigs = new HashMap<>();
    private transient Runnable onChange;

    public void attach(Runnable onChange) {
        this.onChange = onChange;
        configs.values().forEach(config -> config.attach(this));
        serverSubConfigs.values().forEach(config -> config.attach(this));
    }

    void changed() {
        onChange.run();
    }

    @Override
    public IPlayerConfigAPI getLoadedConfig(UUID playerId) {
        return configs.computeIfAbsent(playerId, id -> new PlayerConfig(this, id, 0));
    }

    IPlayerConfigAPI getServerSubConfig(int subIndex) {
        return serverSubConfigs.computeIfAbsent(subIndex, index -> new PlayerConfig(this, PlayerConfig.SERVER_CLAIM_UUID, index));
    }
}
