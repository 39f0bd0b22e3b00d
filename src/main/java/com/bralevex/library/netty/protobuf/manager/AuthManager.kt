/*
 * Holds the one client awaiting its auth answer. result consumes it, so only the first answer
 * after addWatch reaches the client, and on success the messages queued in CacheManager are resent
 * through it.
 */
package com.bralevex.library.netty.protobuf.manager

import com.bralevex.library.netty.protobuf.NettyProtoBufClient

/**
 * Waits for the server's answer to the auth frame and hands it to the client.
 */
class AuthManager private constructor() {

    companion object {
        val INSTANCE: AuthManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AuthManager() }
    }

    @Volatile
    private var mWatcher: NettyProtoBufClient? = null

    fun addWatch(client: NettyProtoBufClient) {
        mWatcher = client
    }

    /**
     * On success the messages cached while the channel was down are sent again.
     */
    fun result(isSuccess: Boolean) {
        val client = mWatcher ?: return
        // Cleared before calling out, so a second answer finds no watcher.
        mWatcher = null
        client.authResult(isSuccess)
        if (isSuccess) {
            CacheManager.INSTANCE.resend(client)
        }
    }

    fun reset() {
        mWatcher = null
    }
}
