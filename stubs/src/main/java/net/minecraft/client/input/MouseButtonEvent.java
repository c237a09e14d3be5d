// Stand-in for Minecraft's MouseButtonEvent, which cannot be had here.
package net.minecraft.client.input;

/** A mouse button press at x, y in GUI pixels; button 0 is the left one. */
public record MouseButtonEvent(double x, double y, int button) {
}
