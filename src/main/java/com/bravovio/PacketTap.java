package com.bravovio;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * Sits in the connection's pipeline and shows every packet to the mod, both ways, then passes it
 * on unchanged.
 */
public class PacketTap extends ChannelDuplexHandler {

    static final String NAME = BravoVio.MOD_ID + "_tap";

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        BravoVio.onPacket(PacketDirection.INBOUND, msg);
        super.channelRead(ctx, msg);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        BravoVio.onPacket(PacketDirection.OUTBOUND, msg);
        super.write(ctx, msg, promise);
    }
}
