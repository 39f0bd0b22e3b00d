/*
 * Keeps a thread-safe FIFO queue of retry sends that failed; resend drains it through the client
 * after auth, and reset drops everything.
 */
package com.bralevex.library.netty.protobuf.manager

import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.proto.MessageProtoBuf
import com.bralevex.library.netty.protobuf.NettyProtoBufClient
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Messages sent with retry whose write failed; they go out again after the next successful auth.
 */
class CacheManager private constructor() {

    companion object {
        val INSTANCE: CacheManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CacheManager() }
    }

    private val mCache = ConcurrentLinkedQueue<Pair<MessageProtoBuf.Content, NettyMsgSendCallback?>>()

    fun add(message: MessageProtoBuf.Content, callback: NettyMsgSendCallback?) {
        mCache.add(message to callback)
    }

    internal fun resend(client: NettyProtoBufClient) {
        while (true) {
            // poll removes each entry once and a null ends the loop, so entries added while
            // draining are sent too.
            val (message, callback) = mCache.poll() ?: return
            // The new send gets a fresh callback carrying the original result action, so the first
            // sender still learns the outcome.
            client.sendMsg(message, true) { newCallback ->
                newCallback.mResultAction = callback?.mResultAction
            }
        }
    }

    fun reset() {
        mCache.clear()
    }
}
