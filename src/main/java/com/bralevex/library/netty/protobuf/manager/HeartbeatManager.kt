/*
 * Tracks the send time of the single outstanding heartbeat under the object lock: addWatch records
 * it, response clears it, and needSendHeartbeat decides whether to send a new one or report a
 * timeout.
 */
package com.bralevex.library.netty.protobuf.manager

import com.bralevex.library.netty.callback.NettyConnectStateChangedListener

/**
 * One heartbeat is outstanding at a time. When its answer has not come within
 * [TIMEOUT_MILLIS], the watcher is told the connection is lost (state 0).
 */
class HeartbeatManager private constructor() {

    companion object {
        val INSTANCE: HeartbeatManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HeartbeatManager() }

        const val TIMEOUT_MILLIS = 15_000L
    }

    private var mWatcher: NettyConnectStateChangedListener? = null

    // Time the outstanding heartbeat was sent, 0 when none is outstanding.
    private var mSentAt = 0L

    fun needSendHeartbeat(): Boolean {
        val lost: NettyConnectStateChangedListener?
        synchronized(this) {
            if (mSentAt == 0L) return true
            // Example: sent at 100000 and now 110000 gives 10000 < 15000, so it is still waiting
            // and no new heartbeat goes out.
            if (System.currentTimeMillis() - mSentAt < TIMEOUT_MILLIS) return false
            lost = mWatcher
            mWatcher = null
            mSentAt = 0L
        }
        // Called outside the lock, and only once, because the watcher was cleared along with the
        // send time.
        lost?.onChanged(0)
        return false
    }

    @Synchronized
    fun addWatch(listener: NettyConnectStateChangedListener) {
        mWatcher = listener
        // Calling addWatch marks the heartbeat as sent, so it belongs right after the send.
        mSentAt = System.currentTimeMillis()
    }

    /**
     * The server answered the heartbeat.
     */
    @Synchronized
    fun response() {
        mSentAt = 0L
    }

    @Synchronized
    fun reset() {
        mWatcher = null
        mSentAt = 0L
    }
}
