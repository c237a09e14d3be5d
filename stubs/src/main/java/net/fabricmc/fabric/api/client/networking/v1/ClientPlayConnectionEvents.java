// Stand-in for Fabric API's ClientPlayConnectionEvents, which cannot be had here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    /** Fired when a connection enters play, before any play packet is handled. */
    public static final Event<Init> INIT = new Event<>(
            listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayInit(handler, client)));

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Init {
        void onPlayInit(ClientPacketListener handler, Minecraft client);
    }
}
