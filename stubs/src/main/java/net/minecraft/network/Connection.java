// Stand-in for Minecraft's Connection, which cannot be had here: the last handler of a Netty
// channel's pipeline, under the name "packet_handler".
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class Connection extends ChannelInboundHandlerAdapter {
    private Channel channel;

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        channel = ctx.channel();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) {
        // The game hands the packet to its listener here; nothing plays it in the stand-in.
    }

    public Channel channel() {
        return channel;
    }

    /** Sends a packet to the server: it passes down the whole pipeline. */
    public void send(Object packet) {
        channel.writeAndFlush(packet);
    }
}
