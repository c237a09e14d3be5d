// Stand-in for Minecraft's GuiGraphicsExtractor, which cannot be had here: it draws straight onto
// an AWT Graphics2D (a BufferedImage's) instead of handing draw calls to the renderer.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final Graphics2D g;

    /** g is already scaled from GUI pixels to image pixels. */
    public GuiGraphicsExtractor(Graphics2D g) {
        this.g = g;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Clips all drawing to the rectangle until disableScissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    /** Draws a line of text with its top left corner at x, y. */
    public void text(Font font, Component text, int x, int y, int color) {
        g.setFont(font.awt);
        g.setColor(new Color(color, true));
        g.drawString(text.getString(), x, y + 7);
    }
}
