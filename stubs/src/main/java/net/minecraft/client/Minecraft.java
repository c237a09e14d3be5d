// Stand-in for the Minecraft client, which cannot be had here: a window size, a GUI and a tick.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;

public class Minecraft {
    public final Gui gui = new Gui(this);

    // The window's size in GUI pixels.
    private int width = 427;
    private int height = 240;

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    /** Resizes the window; the open screen is laid out again at the new size. */
    public void resizeDisplay(int width, int height) {
        this.width = width;
        this.height = height;
        if (gui.screen != null) gui.screen.init(width, height);
    }

    /** One client tick: the game's own work is left out. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
