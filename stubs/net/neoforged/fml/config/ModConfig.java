// Stand-in for FML's ModConfig: one registered config of a mod with its spec and loaded data.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final IConfigSpec.ILoadedConfig loadedConfig;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, IConfigSpec.ILoadedConfig loadedConfig) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.loadedConfig = loadedConfig;
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public IConfigSpec.ILoadedConfig getLoadedConfig() {
        return loadedConfig;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
