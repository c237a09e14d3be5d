// Stand-in for Minecraft's EditBox, which cannot be had here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A one-line text field; each change of its value goes to the responder. */
public class EditBox extends AbstractWidget {
    /**
     * Each typed character is appended and sent to the responder; unlike Minecraft's EditBox,
     * typing works without focus and has no length limit or character filter.
     */
    private final Font font;
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char c) {
        setValue(value + c);
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event) {
        return event.button() == 0 && isMouseOver(event.x(), event.y());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        String shown = isFocused() ? value + "_" : value;
        graphics.text(font, Component.literal(shown), x + 4, y + (height - font.lineHeight) / 2 + 1, 0xFFE0E0E0);
    }
}
