// Stand-in for FML's ModContainer: a loaded mod. A registered config is loaded at once from
// <game folder>/config/<modid>-<type>.toml, corrected against its spec and saved.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModContainer {
    private final String modId;
    private final Path gameFolder;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId, Path gameFolder) {
        this.modId = modId;
        this.gameFolder = gameFolder;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        // Every type, server included, is read at once from the game's config folder here, while
        // FML loads configs later, and server ones from each world's serverconfig folder.
        Path file = gameFolder.resolve("config").resolve(modId + "-" + type.name().toLowerCase() + ".toml");
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        ((ModConfigSpec) spec).correct(config);
        config.save();
        spec.acceptConfig(() -> config);
        ModConfigs.add(new ModConfig(type, spec, this, () -> config));
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
