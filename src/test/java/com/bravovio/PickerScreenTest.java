/*
 * Checks the mod's picker screen through the text it draws and through the registry's selection.
 * The @BeforeAll step plays four packet types once, and before every test the window is set to
 * 427x240 and the picker is opened afresh. drawn captures each text by running the screen's render
 * step against a GuiGraphicsExtractor subclass that records strings. rowAt reads which type a row
 * shows by clicking it, reading the only selected type, and clicking again to clear it. The search
 * tests expect a freshly opened picker to start with an empty search box.
 */
package com.bravovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The picker as a player uses it, with four packet types seen; rows are 16 px from y=76. */
class PickerScreenTest {

    private static final String TIME = "ClientboundSetTimePacket";
    private static final String SYSTEM_CHAT = "ClientboundSystemChatPacket";
    private static final String CHAT = "ServerboundChatPacket";
    private static final String MOVE = "Pos";

    private static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = new Main();
        Play.log(game, "recv ClientboundSetTimePacket 1 2 true", "recv ClientboundSystemChatPacket hi false",
                "send ServerboundChatPacket hi 2026-01-01T00:00:00Z 7",
                "send ServerboundMovePlayerPacket$Pos 1 2 3 true");
    }

    @BeforeEach
    void openPicker() throws Exception {
        // The size goes back to 427x240 before the screen opens, so a size left over from another
        // test does not change the layout.
        game.command("size 427 240");
        game.command("press RIGHT_SHIFT");
        game.command("tick");
        game.command("release RIGHT_SHIFT");
    }

    /** Every text the open screen draws, in order. */
    private static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // The image only has to accept draw calls, because the overridden text method records
        // strings rather than drawing them.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        // A mouse position of -1,-1 lies outside every widget.
        game.minecraft.gui.screen.extractRenderState(new GuiGraphicsExtractor(image.createGraphics()) {
            @Override
            public void text(Font font, Component text, int x, int y, int color) {
                texts.add(text.getString());
            }
        }, -1, -1, 0);
        return texts;
    }

    /** The shown name of the row at y, found by clicking it on and off again. */
    private static String rowAt(int y) throws Exception {
        game.command("click 100 " + y);
        // This works only if nothing was selected before the click, so the one selected type is
        // the row's type.
        String row = PacketRegistry.allFullNames().stream().filter(PacketRegistry::isSelected)
                .map(PacketRegistry::simpleName).findFirst().orElse(null);
        // Clicking the same row again deselects it and leaves the selection empty.
        game.command("click 100 " + y);
        return row;
    }

    @Test
    void clickingARowTogglesItsTypeAndTheCount() throws Exception {
        // Rows are 16 px from y=76, so y=100 gives index (100-76)/16 = 1, the second row, which is
        // the system chat type.
        game.command("click 100 100");
        assertTrue(drawn().contains("BravoVio  4 seen, 1 selected"));
        assertTrue(PacketRegistry.isSelected("net.minecraft.network.protocol.game." + SYSTEM_CHAT));
        game.command("click 100 100");
        assertTrue(drawn().contains("BravoVio  4 seen, 0 selected"));
        // Below the last row: nothing to toggle.
        game.command("click 100 150");
        // y=150 gives index (150-76)/16 = 4, past the last of the four rows, so nothing is
        // selected.
        assertEquals(0, PacketRegistry.selectedCount());
    }

    @Test
    void searchMatchesShownOrFullNamesIgnoringCase() throws Exception {
        assertTrue(drawn().containsAll(List.of(TIME, SYSTEM_CHAT, CHAT, MOVE)));
        // Upper-case CHAT still matches both chat types, so case is ignored.
        game.command("type CHAT");
        List<String> chat = drawn();
        assertTrue(chat.containsAll(List.of(SYSTEM_CHAT, CHAT)) && !chat.contains(TIME) && !chat.contains(MOVE));

        // Reopening the picker clears the search, so the next text is not appended to CHAT.
        openPicker();
        // moveplayer appears only in the full name ServerboundMovePlayerPacket$Pos, not in the
        // shown name Pos, and that type becomes the only row, at y=84.
        game.command("type moveplayer");
        assertEquals(MOVE, rowAt(84));
        // Typing appends, so the search becomes moveplayerx, which matches nothing.
        game.command("type x");
        assertTrue(drawn().contains("No packets match \"moveplayerx\"."));
    }

    @Test
    void theWheelMovesOneRowANotchAndStopsAtBothEnds() throws Exception {
        // 140 high leaves a 48 px list: three of the four rows.
        game.command("size 427 140");
        // At 140 high, three of the four rows fit, so the top row can move down by at most one;
        // one notch moves it down by one row.
        game.command("scroll -1");
        assertEquals(SYSTEM_CHAT, rowAt(84));
        // Three more notches would pass the end, so the top row stays on the second type.
        game.command("scroll -3");
        assertEquals(SYSTEM_CHAT, rowAt(84));
        // Three notches up stop at the top, which brings TIME back to the first row.
        game.command("scroll 3");
        assertEquals(TIME, rowAt(84));
    }

    @Test
    void theModeButtonFlipsAlwaysDumpAndItsLabel() throws Exception {
        // The picker opens in held-key mode.
        assertTrue(drawn().contains("Mode: dump while activation key held"));
        game.command("click 213 35");
        assertTrue(drawn().contains("Mode: always dump selected"));
        game.command("click 213 35");
        assertTrue(drawn().contains("Mode: dump while activation key held"));
    }

    @Test
    void aResizeKeepsTheSearch() throws Exception {
        // A resize lays the screen out again through Minecraft.resizeDisplay, and the search has
        // to survive that.
        game.command("type chat");
        game.command("size 300 200");
        assertFalse(drawn().contains(TIME));
        // The x is appended to the kept chat, which shows that the box's text survived as well as
        // the filter.
        game.command("type x");
        assertTrue(drawn().contains("No packets match \"chatx\"."));
    }
}
