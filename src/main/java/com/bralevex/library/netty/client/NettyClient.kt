/*
 * Abstract client API. bind takes a builder block over NettyCallback, and the send methods take an
 * optional block over NettyMsgSendCallback. sendAck acknowledges a message by its id.
 */
package com.bralevex.library.netty.client

import android.content.Context
import com.bralevex.library.netty.callback.NettyCallback
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity

/**
 * A push channel client: bind/unbind, state, sending messages and acks.
 */
abstract class NettyClient {

    abstract fun isConnected(): Boolean

    abstract fun bind(context: Context, nettyCallback: NettyCallback.() -> Unit)

    abstract fun unBind(context: Context)

    abstract fun sendAck(id: String, nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?)

    abstract fun sendMsg(
        nettyMsgEntity: NettyMsgEntity,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?
    )

    /**
     * The retry flag is the only difference from the overload above.
     */
    abstract fun sendMsg(
        nettyMsgEntity: NettyMsgEntity,
        retry: Boolean,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?
    )
}
