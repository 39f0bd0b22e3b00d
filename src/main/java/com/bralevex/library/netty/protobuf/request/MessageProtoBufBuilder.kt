/*
 * Every frame goes through create with all five fields set. Channel frames get a fresh random UUID
 * and the current time and never ask for confirmation; only business frames take their id, time
 * and confirm flag from the entity.
 */
package com.bralevex.library.netty.protobuf.request

import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.proto.MessageProtoBuf
import java.util.UUID

/**
 * Builds the frames the client sends. Types 1-3 are the channel's own (auth, heartbeat, ack);
 * every other type is a business message.
 */
object MessageProtoBufBuilder {

    const val TYPE_AUTH = 1

    const val TYPE_HEARTBEAT = 2

    const val TYPE_ACK = 3

    /** Body of the server's auth answer when the auth content was accepted. */
    const val AUTH_SUCCESS = "success"

    /**
     * The auth content is sent as the frame body.
     */
    fun createAuthMessage(authContent: String): MessageProtoBuf.Content =
        create(UUID.randomUUID().toString(), TYPE_AUTH, authContent, System.currentTimeMillis(), false)

    fun createHeartReqMessage(): MessageProtoBuf.Content =
        create(UUID.randomUUID().toString(), TYPE_HEARTBEAT, "", System.currentTimeMillis(), false)

    /**
     * The ack carries the id of the message it acknowledges.
     */
    fun createAckMessage(id: String): MessageProtoBuf.Content =
        create(id, TYPE_ACK, "", System.currentTimeMillis(), false)

    /**
     * A null body becomes the empty string, because protobuf builder setters reject null.
     */
    fun createMessage(entity: NettyMsgEntity): MessageProtoBuf.Content =
        create(entity.id, entity.type, entity.body ?: "", entity.time, entity.confirm)

    private fun create(
        id: String,
        type: Int,
        body: String,
        timestamp: Long,
        confirm: Boolean
    ): MessageProtoBuf.Content {
        // build yields an immutable message, so one instance can be queued and resent as it is.
        return MessageProtoBuf.Content.newBuilder()
            .setMessageId(id)
            .setType(type)
            .setBody(body)
            .setTimestamp(timestamp)
            .setConfirm(confirm)
            .build()
    }
}
