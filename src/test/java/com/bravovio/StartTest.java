/*
 * Checks the mod's start-up and its hook on new connections. The game is created once inside
 * Play.log, so the start-up log can be checked, and both tests share that game.
 */
package com.bravovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.netty.channel.embedded.EmbeddedChannel;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    private static Main game;
    private static String startLog;

    @BeforeAll
    static void start() throws Exception {
        startLog = Play.log(() -> game = new Main());
    }

    @Test
    void startsFromItsManifestAndRightShiftOpensThePickerOnTheNextTick() throws Exception {
        assertTrue(startLog.contains("[BravoVio] Loaded names for 0 classes, 0 fields."), startLog);
        assertTrue(startLog.contains("[BravoVio] Ready."), startLog);

        game.command("press RIGHT_SHIFT");
        // The key event alone opens nothing; the screen appears on the following tick.
        assertNull(game.minecraft.gui.screen);
        game.command("tick");
        assertInstanceOf(BravoVioScreen.class, game.minecraft.gui.screen);
    }

    @Test
    void aConnectionThatEntersPlayTwiceIsTappedOnceAheadOfTheGame() {
        EmbeddedChannel channel = new EmbeddedChannel();
        Connection connection = new Connection();
        // The game's handler is registered under packet_handler, so the tap's place can be checked
        // against it.
        channel.pipeline().addLast("packet_handler", connection);
        ClientPacketListener listener = new ClientPacketListener(connection);
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(listener, game.minecraft);
        // Firing INIT a second time for the same connection must not add a second tap.
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(listener, game.minecraft);
        // The tap must come first, ahead of packet_handler, so it sees inbound packets before the
        // game does.
        assertEquals(List.of(PacketTap.NAME, "packet_handler"), channel.pipeline().names().subList(0, 2));
    }
}
