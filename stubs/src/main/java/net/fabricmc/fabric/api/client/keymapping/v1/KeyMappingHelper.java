// Stand-in for Fabric API's KeyMappingHelper, which cannot be had here.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** The real one adds the mapping to the controls screen; a mapping is live from its constructor on. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }
}
