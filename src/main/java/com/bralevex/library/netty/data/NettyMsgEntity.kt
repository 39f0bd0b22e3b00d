/*
 * A plain mutable message whose toString lists every field for logs.
 */
package com.bralevex.library.netty.data

import java.util.UUID

/**
 * A business message on the push channel. A new entity gets its own id; confirm asks the
 * receiver for an ack.
 */
class NettyMsgEntity {
    /**
     * A random UUID is drawn per instance; assigning id replaces it.
     */
    var id: String = UUID.randomUUID().toString()
    var type: Int = 0
    var body: String? = null
    var time: Long = 0
    var confirm: Boolean = false

    override fun toString(): String {
        return "NettyMsgEntity(id=$id, type=$type, body=$body, time=$time, confirm=$confirm)"
    }
}
