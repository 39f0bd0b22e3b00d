/*
 * Runs once per new channel. It installs the codec chain and, when the interval is positive, a
 * writer-idle timer whose events HeartbeatHandler turns into heartbeat sends.
 */
package com.bralevex.library.netty.protobuf.handler

import com.bralevex.library.netty.proto.MessageProtoBuf
import com.bralevex.library.netty.protobuf.NettyProtoBufClient
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.handler.codec.protobuf.ProtobufDecoder
import io.netty.handler.codec.protobuf.ProtobufEncoder
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import java.util.concurrent.TimeUnit

/**
 * Pipeline of a new channel: varint32 length-prefixed protobuf Content frames, and a heartbeat
 * each time nothing was written for heartbeatInterval seconds. The handler of received frames
 * (TCPReadHandler) is added by the client once the connection is up.
 */
class VenusChannelInitializerHandler(
    private val client: NettyProtoBufClient,
    private val heartbeatInterval: Int
) : ChannelInitializer<Channel>() {

    override fun initChannel(channel: Channel) {
        val pipeline = channel.pipeline()
        // Inbound order: the frame decoder cuts the byte stream at each varint32 length prefix,
        // then ProtobufDecoder parses the frame into a Content.
        pipeline.addLast(ProtobufVarint32FrameDecoder())
        pipeline.addLast(ProtobufDecoder(MessageProtoBuf.Content.getDefaultInstance()))
        // Outbound runs in reverse. ProtobufEncoder serializes a Content, then the prepender adds
        // its varint32 length; a 300-byte message gets the prefix AC 02.
        pipeline.addLast(ProtobufVarint32LengthFieldPrepender())
        pipeline.addLast(ProtobufEncoder())
        // With a zero or negative interval neither stage is added, so no heartbeats are sent.
        if (heartbeatInterval > 0) {
            // Only the writer-idle time is set, and reader and all-idle are off at 0. Incoming
            // traffic therefore does not delay the next heartbeat.
            pipeline.addLast(IdleStateHandler(0, heartbeatInterval.toLong(), 0, TimeUnit.SECONDS))
            pipeline.addLast(HeartbeatHandler(client))
        }
    }

    private class HeartbeatHandler(private val client: NettyProtoBufClient) :
        ChannelInboundHandlerAdapter() {

        override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
            if (evt is IdleStateEvent && evt.state() == IdleState.WRITER_IDLE) {
                // Heartbeats start only after auth succeeded.
                if (client.isConnected()) {
                    client.sendIdle()
                }
            } else {
                // Other events, such as reader or all-idle events from other handlers, go on to
                // the next handler.
                super.userEventTriggered(ctx, evt)
            }
        }
    }
}
