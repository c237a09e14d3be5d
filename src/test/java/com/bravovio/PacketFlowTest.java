/*
 * Drives the game with text commands through Play.log and checks what the packet dump logs. The
 * @BeforeAll step plays three packet types once and then selects two of them, so both tests share
 * that registry state and selection. The first test checks that dumping starts on the tick after
 * F9 is pressed and stops on the tick after it is released. The second checks that the picker's
 * mode button at 213,35 turns always-dump on and back off.
 */
package com.bravovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PacketFlowTest {

    private static final String TIME = "recv ClientboundSetTimePacket 200 6100 true";
    private static final String CHAT = "send ServerboundChatPacket hi 2026-01-01T00:00:00Z 7";
    private static final String MOVE = "send ServerboundMovePlayerPacket$Pos 1.5 64.0 -3.0 true";

    private static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = new Main();
        // Each type is played once before anything is selected, so all three are seen; this log is
        // thrown away.
        Play.log(game, TIME, CHAT, MOVE);
        PacketRegistry.toggle(ClientboundSetTimePacket.class.getName());
        PacketRegistry.toggle(ServerboundMovePlayerPacket.Pos.class.getName());
    }

    @Test
    void selectedTypesDumpWithTheirFieldsFromTheTickAfterF9IsPressedToTheTickAfterRelease() throws Exception {
        // The press alone does nothing: with no tick after it, the second TIME packet is still not
        // dumped.
        assertEquals("", Play.log(game, TIME, "press F9", TIME));

        // After one tick the key counts as held, so the two selected types dump with their fields
        // and the unselected chat packet does not.
        String held = Play.log(game, "tick", TIME, CHAT, MOVE);
        assertTrue(held.contains("[PacketDump][INBOUND] ClientboundSetTimePacket\n"
                + "gameTime=200\ndayTime=6100\ntickDayTime=true\n"), held);
        // Inherited fields, from the abstract packet.
        assertTrue(held.contains("[PacketDump][OUTBOUND] Pos\nx=1.5\ny=64.0\nz=-3.0\nonGround=true\n"), held);
        assertFalse(held.contains("ServerboundChatPacket"), held);

        // After the release, a single tick is enough for dumping to stop.
        assertEquals("", Play.log(game, "release F9", "tick", TIME, MOVE));
    }

    @Test
    void theModeButtonSwitchesToAlwaysDumpAndBack() throws Exception {
        // The picker opens only on the tick after RIGHT_SHIFT, so the click below needs the tick
        // in between.
        game.command("press RIGHT_SHIFT");
        game.command("tick");
        game.command("release RIGHT_SHIFT");
        game.command("click 213 35");
        assertTrue(Play.log(game, TIME).contains("[PacketDump][INBOUND] ClientboundSetTimePacket"));
        // A second click turns always-dump off again, so packets are once more dumped only while
        // the key is held.
        game.command("click 213 35");
        assertEquals("", Play.log(game, TIME));
    }
}
