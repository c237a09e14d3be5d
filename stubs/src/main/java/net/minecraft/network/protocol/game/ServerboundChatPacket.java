// Stand-in for one of Minecraft's packets, as plain data with no codec.
package net.minecraft.network.protocol.game;

import java.time.Instant;

public record ServerboundChatPacket(String message, Instant timeStamp, long salt) {
}
