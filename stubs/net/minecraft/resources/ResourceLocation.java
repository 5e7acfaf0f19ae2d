// Stand-in for Minecraft's ResourceLocation: a namespaced id such as minecraft:overworld.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /**
     * No namespace means minecraft; an invalid id gives null.
     */
    public static ResourceLocation tryParse(String id) {
        // An id that starts with a colon gives null here, since the empty namespace fails the
        // check, while Minecraft's tryParse reads it as the minecraft namespace.
        int colon = id.indexOf(':');
        try {
            return colon < 0 ? fromNamespaceAndPath("minecraft", id)
                    : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
