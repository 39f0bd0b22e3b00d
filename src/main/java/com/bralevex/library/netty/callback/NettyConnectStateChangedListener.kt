/*
 * The state arrives as a bare Int, and only 0 has a stated meaning.
 */
package com.bralevex.library.netty.callback

/**
 * Told when the connection state changes; 0 means the connection is lost.
 */
interface NettyConnectStateChangedListener {
    fun onChanged(state: Int)
}
