// Stand-in for the game itself, which cannot be had here. It does the host's part and no more:
// loads the client entrypoints named in each fabric.mod.json (Fabric Loader's part), joins a world
// on an in-memory connection, then plays commands typed one a line (see the README).
package net.minecraft.client.main;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.channel.embedded.EmbeddedChannel;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class Main {
    // The constants are inlined at compile time, so LWJGL's native library is never loaded.
    private static final Map<String, Integer> KEYS =
            Map.of("F9", GLFW.GLFW_KEY_F9, "RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT);

    public final Minecraft minecraft = new Minecraft();
    private final EmbeddedChannel channel = new EmbeddedChannel();
    private final Connection connection = new Connection();
    // The pointer stays where the last click was.
    private int mouseX = -1;
    private int mouseY = -1;

    /** Starts the mods, then joins a world. */
    public Main() throws Exception {
        System.setProperty("java.awt.headless", "true");
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                // Each entry must be a JSON string naming a class with a no-argument constructor,
                // unlike Fabric Loader, which also accepts an object entry with "value" and
                // "adapter" keys and a "Class::member" reference.
                for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                    Class<?> type = Class.forName(name.getAsString());
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        channel.pipeline().addLast("packet_handler", connection);
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(new ClientPacketListener(connection), minecraft);
    }

    /**
     * The args are ignored here, unlike the game's own Main, which parses its command-line options
     * to set up and launch the client.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                game.command(line);
            } catch (Exception e) {
                System.out.println(e.getMessage() != null ? e.getMessage() : "Can't run: " + line);
            }
        }
    }

    /** Plays one command; throws with a one-line message when it can't. */
    public void command(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "press", "release" -> KeyMapping.set(key(w[1]), w[0].equals("press"));
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) minecraft.tick();
            }
            case "recv" -> channel.writeInbound(packet(w));
            case "send" -> connection.send(packet(w));
            case "click" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
            }
            case "scroll" -> screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(w[1]));
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> screen().charTyped((char) c));
            case "size" -> minecraft.resizeDisplay(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "shot" -> shot(screen(), new File(w[1]));
            case "close" -> minecraft.gui.setScreen(null);
            default -> throw new IllegalArgumentException("Unknown command: " + w[0]);
        }
    }

    private static int key(String name) {
        Integer key = KEYS.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key: " + name + ", try one of " + KEYS.keySet());
        return key;
    }

    private Screen screen() {
        if (minecraft.gui.screen == null) throw new IllegalStateException("No screen is open.");
        return minecraft.gui.screen;
    }

    /** Builds a packet from its constructor's arguments, in order. */
    private static Object packet(String[] w) throws Exception {
        Class<?> type;
        try {
            type = Class.forName("net.minecraft.network.protocol.game." + w[1]);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown packet: " + w[1]);
        }
        Constructor<?>[] constructors = type.getConstructors();
        if (constructors.length != 1) throw new IllegalArgumentException("Unknown packet: " + w[1]);
        Class<?>[] params = constructors[0].getParameterTypes();
        if (params.length != w.length - 2) {
            throw new IllegalArgumentException(w[1] + " takes " + params.length + " arguments.");
        }
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = argument(params[i], w[i + 2]);
        }
        return constructors[0].newInstance(args);
    }

    private static Object argument(Class<?> type, String text) {
        if (type == long.class) return Long.parseLong(text);
        if (type == int.class) return Integer.parseInt(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == Component.class) return Component.literal(text);
        if (type == Instant.class) return Instant.parse(text);
        return text;
    }

    /** Draws the screen into a PNG at twice the GUI scale, so that its text can be read. */
    private void shot(Screen screen, File file) throws Exception {
        BufferedImage image = new BufferedImage(screen.width * 2, screen.height * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.scale(2, 2);
        screen.extractRenderState(new GuiGraphicsExtractor(g), mouseX, mouseY, 0);
        g.dispose();
        ImageIO.write(image, "png", file);
    }
}
