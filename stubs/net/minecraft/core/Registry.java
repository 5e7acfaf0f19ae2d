// Stand-in for Minecraft's Registry: entries by id; an unknown id finds nothing.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }

    public T get(ResourceLocation id) {
        return entries.get(id);
    }
}
