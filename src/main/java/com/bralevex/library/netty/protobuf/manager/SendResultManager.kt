/*
 * Keeps one counter of consecutive write failures, shared by all callers and changed under the
 * object lock; the listener is called outside that lock.
 */
package com.bralevex.library.netty.protobuf.manager

import com.bralevex.library.netty.callback.NettyConnectStateChangedListener
import com.bralevex.library.netty.client.NettyClient

/**
 * Counts writes that failed in a row; after [MAX_FAILURES] the listener is told the
 * connection is lost (state 0). A successful write starts the count again. Failures while the
 * client is not connected are not counted: its reconnect is already under way.
 */
class SendResultManager private constructor() {

    companion object {
        val INSTANCE: SendResultManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SendResultManager() }

        const val MAX_FAILURES = 3
    }

    private var mFailures = 0

    fun result(isSuccess: Boolean, listener: NettyConnectStateChangedListener? = null) {
        // A failure is skipped only when the listener is a NettyClient that reports not connected;
        // a null or other listener still counts.
        if (!isSuccess && (listener as? NettyClient)?.isConnected() == false) return
        val lost = synchronized(this) {
            if (isSuccess) {
                mFailures = 0
                false
            } else if (++mFailures >= MAX_FAILURES) {
                mFailures = 0
                true
            } else {
                false
            }
        }
        if (lost) {
            listener?.onChanged(0)
        }
    }
}
