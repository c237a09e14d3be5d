/*
 * Shows a picker list of every packet class seen so far, each row with a checkbox that adds or
 * removes its full class name in PacketRegistry's selection. A search field narrows the list and a
 * button flips BravoVio's always-dump mode. Rows are drawn by hand inside a clipped, scrollable
 * box, and clicks are mapped back to rows with the same row height and scroll offset used for
 * drawing. The list is rebuilt when the query changes or when the count of discovered packets
 * grows. The game keeps running while the screen is open.
 */
package com.bravovio;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Picker screen to choose which packet types get dumped. */
public class BravoVioScreen extends Screen {

    /**
     * Drives drawing, hit-testing and wheel steps alike: row i sits at listY + i * 16 - scroll.
     */
    private static final int ROW_HEIGHT = 16;
    private static final int BOX_SIZE = 10;

    // ARGB colors.
    private static final int COLOR_PANEL = 0x66000000;
    private static final int COLOR_ROW_HOVER = 0x33FFFFFF;
    private static final int COLOR_BOX_BORDER = 0xFFFFFFFF;
    private static final int COLOR_BOX_OFF = 0xFF303030;
    private static final int COLOR_BOX_ON = 0xFF44CC44;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFAAAAAA;

    /**
     * Set at the start of each extractRenderState call, so the draw helpers below must only run
     * from inside it.
     */
    private GuiGraphicsExtractor gfx;
    private EditBox searchField;

    /**
     * Full class names in the order PacketRegistry.search returns them; handleClick indexes into
     * this same list, so it must match what was drawn.
     */
    private List<String> visible = List.of();
    /**
     * Kept on the screen rather than in the field, so init puts the same text back into a newly
     * built search field.
     */
    private String query = "";

    // List area, refreshed in init().
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;

    // Scroll offset in pixels.
    private double scroll = 0;

    // How many packets we last built the list from.
    private int lastKnownCount = -1;

    public BravoVioScreen() {
        super(Component.literal("BravoVio"));
    }

    @Override
    protected void init() {
        // Field is 320 wide, or 40 less than the screen if that is smaller, and is centered; e.g.
        // a 300-wide screen gives 260 wide at x 20.
        int fieldWidth = Math.min(320, this.width - 40);
        int fieldX = (this.width - fieldWidth) / 2;

        // The mode lives in static state on BravoVio, so the label is read again after toggling
        // instead of being flipped locally.
        Button modeButton = Button.builder(modeLabel(), button -> {
            BravoVio.toggleAlwaysDump();
            button.setMessage(modeLabel());
        }).bounds(fieldX, 28, fieldWidth, 18).build();
        addRenderableWidget(modeButton);

        searchField = new EditBox(this.font, fieldX, 50, fieldWidth, 18, Component.literal("Search packets"));
        searchField.setValue(query);
        // Any edit jumps back to the top, since the old offset may point past the end of a shorter
        // filtered list.
        searchField.setResponder(text -> {
            query = text;
            scroll = 0;
            refilter();
        });
        addRenderableWidget(searchField);
        setInitialFocus(searchField);

        listX = fieldX;
        listWidth = fieldWidth;
        listY = 76;
        // The list fills the space from y 76 down to 16 pixels above the bottom.
        listHeight = this.height - listY - 16;

        refilter();
    }

    private static Component modeLabel() {
        return Component.literal(BravoVio.isAlwaysDump()
                ? "Mode: always dump selected"
                : "Mode: dump while activation key held");
    }

    private void refilter() {
        visible = PacketRegistry.search(query);
        lastKnownCount = PacketRegistry.discoveredCount();
        clampScroll();
    }

    private void clampScroll() {
        // Furthest scroll is content height minus view height, or 0 if everything fits; e.g. 10
        // rows are 160 pixels, so a 100-pixel view allows 60.
        int max = Math.max(0, visible.size() * ROW_HEIGHT - listHeight);
        if (scroll < 0) scroll = 0;
        if (scroll > max) scroll = max;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Keep a reference so the draw helpers can reach it.
        gfx = graphics;

        drawContent(mouseX, mouseY);
    }

    private void drawContent(int mouseX, int mouseY) {
        // Keep the list fresh while packets are still coming in.
        if (PacketRegistry.discoveredCount() != lastKnownCount) {
            // The registry only ever adds classes, so a changed count is enough to tell that the
            // filtered list may be stale.
            refilter();
        }

        String heading = "BravoVio  " + PacketRegistry.discoveredCount() + " seen, "
                + PacketRegistry.selectedCount() + " selected";
        drawText(Component.literal(heading), listX, 12, COLOR_TEXT);

        gfx.fill(listX, listY, listX + listWidth, listY + listHeight, COLOR_PANEL);

        // Rows half outside the box are clipped here instead of spilling over the heading or
        // search field.
        gfx.enableScissor(listX, listY, listX + listWidth, listY + listHeight);
        int y = listY - (int) scroll;
        for (String fullName : visible) {
            // Rows fully outside the box are skipped; e.g. with scroll 20 the first row spans
            // listY-20 to listY-4 and is not drawn.
            if (y + ROW_HEIGHT >= listY && y <= listY + listHeight) {
                drawRow(fullName, y, mouseX, mouseY);
            }
            y += ROW_HEIGHT;
        }
        gfx.disableScissor();

        if (visible.isEmpty()) {
            // PacketRegistry fills as packets arrive, so say when it's still empty.
            String msg = PacketRegistry.discoveredCount() == 0
                    ? "Nothing seen yet, join a world and move around."
                    : "No packets match \"" + query + "\".";
            drawText(Component.literal(msg), listX + 6, listY + 6, COLOR_TEXT_DIM);
        }
    }

    private void drawRow(String fullName, int rowY, int mouseX, int mouseY) {
        boolean selected = PacketRegistry.isSelected(fullName);
        // Row bounds are clamped to the visible box so the clipped-off part of an edge row does
        // not count as hovered.
        boolean hovered = mouseX >= listX && mouseX <= listX + listWidth
                && mouseY >= Math.max(rowY, listY) && mouseY < Math.min(rowY + ROW_HEIGHT, listY + listHeight);

        if (hovered) {
            gfx.fill(listX, rowY, listX + listWidth, rowY + ROW_HEIGHT, COLOR_ROW_HOVER);
        }

        // Checkbox: border, then a fill colored by selection state.
        int boxX = listX + 4;
        // Centers the 10-pixel box in the 16-pixel row, 3 pixels from its top.
        int boxY = rowY + (ROW_HEIGHT - BOX_SIZE) / 2;
        gfx.fill(boxX, boxY, boxX + BOX_SIZE, boxY + BOX_SIZE, COLOR_BOX_BORDER);
        gfx.fill(boxX + 1, boxY + 1, boxX + BOX_SIZE - 1, boxY + BOX_SIZE - 1, selected ? COLOR_BOX_ON : COLOR_BOX_OFF);

        int textX = boxX + BOX_SIZE + 6;
        int textY = rowY + (ROW_HEIGHT - this.font.lineHeight) / 2;
        drawText(Component.literal(PacketRegistry.simpleName(fullName)), textX, textY,
                selected ? COLOR_BOX_ON : COLOR_TEXT);
    }

    private void drawText(Component text, int x, int y, int color) {
        gfx.text(this.font, text, x, y, color);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets such as the button and search field take the click first; only unclaimed clicks
        // reach the list.
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }

        return handleClick(event.x(), event.y(), event.button());
    }

    private boolean handleClick(double mouseX, double mouseY, int button) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || mouseX < listX || mouseX > listX + listWidth
                || mouseY < listY || mouseY > listY + listHeight) {
            return false;
        }

        // Converts the click to a row; e.g. listY 76, scroll 16 and a click at y 100 give (24 +
        // 16) / 16 = 2.5, so the third row.
        int index = (int) ((mouseY - listY + scroll) / ROW_HEIGHT);
        if (index >= 0 && index < visible.size()) {
            PacketRegistry.toggle(visible.get(index));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel notch moves one row; a positive vertical amount scrolls toward the top.
        scroll -= verticalAmount * ROW_HEIGHT;
        clampScroll();
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeping the game unpaused lets packets keep arriving, so the list keeps filling while
        // the picker is open.
        return false;
    }
}
