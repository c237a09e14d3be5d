// Stand-in for Minecraft's InputConstants, which cannot be had here.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** How a key mapping's code is read: KEYSYM is a GLFW key code. */
    public enum Type {
        KEYSYM
    }
}
