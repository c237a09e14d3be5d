// Stand-in for one of Minecraft's packets, as plain data with no codec.
package net.minecraft.network.protocol.game;

public record ClientboundSetTimePacket(long gameTime, long dayTime, boolean tickDayTime) {
}
