// Stand-in for Minecraft's Identifier, which cannot be had here.
package net.minecraft.resources;

/** A namespaced name such as "bravovio:main". */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
