/*
 * The last inbound stage. Each decoded Content frame is routed by type to the auth, heartbeat or
 * ack singleton, or else handed to the client.
 */
package com.bralevex.library.netty.protobuf.handler

import com.bralevex.library.netty.proto.MessageProtoBuf
import com.bralevex.library.netty.protobuf.NettyProtoBufClient
import com.bralevex.library.netty.protobuf.manager.AckManager
import com.bralevex.library.netty.protobuf.manager.AuthManager
import com.bralevex.library.netty.protobuf.manager.HeartbeatManager
import com.bralevex.library.netty.protobuf.request.MessageProtoBufBuilder
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

/**
 * Received frames: auth answer, heartbeat answer and acks go to their managers, every other
 * frame is a message for the client. A closed channel is reported as state 0.
 */
class TCPReadHandler(private val client: NettyProtoBufClient) :
    SimpleChannelInboundHandler<MessageProtoBuf.Content>() {

    override fun channelRead0(ctx: ChannelHandlerContext, msg: MessageProtoBuf.Content) {
        when (msg.type) {
            // Auth counts as passed only when the body equals AUTH_SUCCESS; any other body reports
            // failure.
            MessageProtoBufBuilder.TYPE_AUTH ->
                AuthManager.INSTANCE.result(msg.body == MessageProtoBufBuilder.AUTH_SUCCESS)
            MessageProtoBufBuilder.TYPE_HEARTBEAT -> HeartbeatManager.INSTANCE.response()
            MessageProtoBufBuilder.TYPE_ACK -> AckManager.INSTANCE.ack(msg.messageId)
            else -> client.onMessageReceived(msg)
        }
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        // The superclass call passes the event along the pipeline before the client is told the
        // state is 0.
        super.channelInactive(ctx)
        client.onChanged(0)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        // Closing a live channel fires channelInactive, so an error is also reported as state 0.
        ctx.close()
    }
}
