/*
 * Set through onResult. The Boolean reports success, and the Throwable may be null.
 */
package com.bralevex.library.netty.callback

/**
 * Result of one send: success, or failure with the cause when there is one.
 */
class NettyMsgSendCallback {

    var mResultAction: ((Boolean, Throwable?) -> Unit)? = null

    fun onResult(action: (Boolean, Throwable?) -> Unit) {
        mResultAction = action
    }
}
