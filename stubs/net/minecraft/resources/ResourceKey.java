// Stand-in for Minecraft's ResourceKey: an id within a registry; equal when both are equal.
package net.minecraft.resources;

import net.minecraft.core.Registry;

import java.util.Objects;

public final class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /**
     * Minecraft interns keys, so equal keys are one object; here each call builds a new one,
     * compared by value.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), location);
    }

    public ResourceLocation location() {
        return location;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && registryName.equals(key.registryName) && location.equals(key.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registryName, location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
