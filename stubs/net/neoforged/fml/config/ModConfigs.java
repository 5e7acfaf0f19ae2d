// Stand-in for FML's ModConfigs: the configs registered in this start of the game.
package net.neoforged.fml.config;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigs {
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    private ModConfigs() {
    }

    public static void clear() {
        CONFIGS.clear();
    }

    public static void add(ModConfig config) {
        CONFIGS.add(config);
    }

    public static List<ModConfig> getModConfigs(String modId) {
        return CONFIGS.stream().filter(config -> config.getModId().equals(modId)).toList();
    }
}
