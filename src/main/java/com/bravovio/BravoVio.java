package com.bravovio;

import com.mojang.blaze3d.platform.InputConstants;

import io.netty.channel.ChannelPipeline;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only mod for BravoVio.
 * Hold F9 to dump, right shift to pick packet types.
 */
public class BravoVio implements ClientModInitializer {
    public static final String MOD_ID = "bravovio";
    public static final Logger LOGGER = LoggerFactory.getLogger("BravoVio");

    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
    private static KeyMapping openGuiKey;
    private static KeyMapping activationKey;

    /**
     * Written on the client tick and read in onPacket. Volatile so a read on any thread sees the
     * latest write.
     */
    private static volatile boolean activationHeld = false;
    private static volatile boolean alwaysDump = false;

    @Override
    public void onInitializeClient() {
        MappingRegistry.init();
        openGuiKey = register(key("key.bravovio.open_gui", GLFW.GLFW_KEY_RIGHT_SHIFT));
        activationKey = register(key("key.bravovio.activate_dump", GLFW.GLFW_KEY_F9));

        // Update the held state and open the GUI on the main client thread.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Sampled once per tick, so dumping starts and stops on tick boundaries, not on the
            // key event itself.
            activationHeld = activationKey.isDown();
            // Drains every queued click. Each one sets a fresh screen, replacing the previous one.
            while (openGuiKey.consumeClick()) {
                openScreen(client, new BravoVioScreen());
            }
        });

        // Tap each play connection just ahead of the game's handler, which sees packets last
        // inbound and first outbound. The same connection can enter play twice, so tap it once.
        ClientPlayConnectionEvents.INIT.register((handler, client) -> {
            ChannelPipeline pipeline = handler.getConnection().channel().pipeline();
            if (pipeline.get(PacketTap.class) == null) {
                pipeline.addBefore("packet_handler", PacketTap.NAME, new PacketTap());
            }
        });

        LOGGER.info("[BravoVio] Ready. Hold F9 to dump, right shift to pick packets.");
    }

    /**
     * KEYSYM binds by key code rather than scancode.
     */
    private static KeyMapping key(String translationKey, int glfwKey) {
        return new KeyMapping(
                translationKey,
                InputConstants.Type.KEYSYM,
                glfwKey,
                CATEGORY);
    }

    private static KeyMapping register(KeyMapping mapping) {
        return KeyMappingHelper.registerKeyMapping(mapping);
    }

    private static void openScreen(Minecraft client, Screen screen) {
        client.gui.setScreen(screen);
    }

    // Records every packet type and dumps it when dumping is active and the type is selected.
    public static void onPacket(PacketDirection direction, Object packet) {
        if (packet == null) return;
        // Recorded before the activation and selection checks, so unselected types still show up
        // in the picker.
        Class<?> type = packet.getClass();

        // Always track what we see so the search list fills up as packets arrive.
        PacketRegistry.record(type);

        // Either mode enables dumping. After that, only selected types are logged.
        if (!alwaysDump && !activationHeld) return;
        if (!PacketRegistry.isSelectedClass(type)) return;

        dump(direction, packet);
    }

    public static boolean isAlwaysDump() {
        return alwaysDump;
    }

    /** Flips always-dump mode and returns the new state. */
    public static boolean toggleAlwaysDump() {
        alwaysDump = !alwaysDump;
        return alwaysDump;
    }

    private static void dump(PacketDirection direction, Object packet) {
        try {
            // The header uses the mapped name when one is loaded, else the simple class name.
            String header = "[PacketDump][" + direction + "] " + MappingRegistry.className(packet.getClass());
            String body = ReflectionDumper.dumpFields(packet);
            LOGGER.info("{}\n{}", header, body);
        } catch (Throwable t) {
            // A bad packet must never kill dumping, let alone the game.
            LOGGER.warn("[BravoVio] Failed to dump {}: {}", packet.getClass().getName(), t.toString());
        }
    }
}
