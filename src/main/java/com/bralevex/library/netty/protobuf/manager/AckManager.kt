/*
 * Tracks messages sent with confirmation in a map from message id to callback: add registers an
 * id, ack removes it and reports success, and reset fails every remaining entry with a
 * ClosedChannelException. Because the entry is removed before its callback runs, a repeated or
 * unknown ack does nothing.
 */
package com.bralevex.library.netty.protobuf.manager

import com.bralevex.library.netty.callback.NettyMsgSendCallback
import java.nio.channels.ClosedChannelException
import java.util.concurrent.ConcurrentHashMap

/**
 * Sent messages that asked for confirmation, waiting for the server's ack by message id.
 */
class AckManager private constructor() {

    companion object {
        val INSTANCE: AckManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AckManager() }
    }

    private val mWaiting = ConcurrentHashMap<String, NettyMsgSendCallback?>()

    fun add(messageId: String, callback: NettyMsgSendCallback?) {
        // A null callback is kept too, so the ack is still recognised.
        mWaiting[messageId] = callback ?: NettyMsgSendCallback()
    }

    /**
     * The server acknowledged messageId: its sender is told of the success.
     */
    fun ack(messageId: String) {
        // remove returns null for an id already acked or never added, so each callback fires at
        // most once.
        mWaiting.remove(messageId)?.mResultAction?.invoke(true, null)
    }

    /**
     * The connection is gone: messages still waiting are reported as failed.
     */
    fun reset() {
        val waiting = mWaiting.values.toList()
        mWaiting.clear()
        waiting.forEach { it?.mResultAction?.invoke(false, ClosedChannelException()) }
    }
}
