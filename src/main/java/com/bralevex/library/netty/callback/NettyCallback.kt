/*
 * Filled inside the NettyCallback.() -> Unit block passed to bind, e.g. bind(ctx) { bindSuccess {
 * … } }. Each field stays null until its setter runs, and calling a setter again replaces the
 * earlier action.
 */
package com.bralevex.library.netty.callback

import com.bralevex.library.netty.data.NettyMsgEntity

/**
 * Listener of one bind: connection/auth results, received messages and close.
 * Filled by the caller of NettyClient.bind through the functions below.
 */
class NettyCallback {

    var mBindSuccessAction: (() -> Unit)? = null

    var mBindFailAction: ((String) -> Unit)? = null

    var mAuthErrorAction: (() -> Unit)? = null

    var mMessageReceivedAction: ((NettyMsgEntity) -> Unit)? = null

    var mCloseAction: (() -> Unit)? = null

    fun bindSuccess(action: () -> Unit) {
        mBindSuccessAction = action
    }

    fun bindFail(action: (String) -> Unit) {
        mBindFailAction = action
    }

    fun authError(action: () -> Unit) {
        mAuthErrorAction = action
    }

    fun messageReceived(action: (NettyMsgEntity) -> Unit) {
        mMessageReceivedAction = action
    }

    fun close(action: () -> Unit) {
        mCloseAction = action
    }
}
