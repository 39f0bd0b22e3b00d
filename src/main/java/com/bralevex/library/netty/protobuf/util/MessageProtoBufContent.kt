/*
 * Formats every field of a frame into one line and prints the word null for a missing frame, so
 * logging needs no null check.
 */
package com.bralevex.library.netty.protobuf.util

import com.bralevex.library.netty.proto.MessageProtoBuf

/**
 * One-line text of a frame, for logs.
 */
object MessageProtoBufContent {

    fun getString(content: MessageProtoBuf.Content?): String {
        if (content == null) return "null"
        return "Content(messageId=${content.messageId}, type=${content.type}, body=${content.body}, " +
                "timestamp=${content.timestamp}, confirm=${content.confirm})"
    }
}
