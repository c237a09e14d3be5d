// Stand-in for Minecraft's ClientPacketListener, which cannot be had here.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

/** The client's side of a play connection. */
public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
