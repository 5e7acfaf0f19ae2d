// Stand-in for FML's IConfigSpec: a config's rules, handed the config once it is loaded.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    void acceptConfig(ILoadedConfig config);

    interface ILoadedConfig {
        CommentedConfig config();
    }
}
