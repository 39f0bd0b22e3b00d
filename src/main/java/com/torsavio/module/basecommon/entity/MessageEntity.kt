/*
 * Holds one message record whose fields are all nullable and mutable, while equality and hashing
 * rest only on _id, so records with equal _id match whatever their other fields hold.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEntity(
    var messageNo: String? = null,
    var title: String? = null,
    var showRegion: Int? = null,
    var topFlag: Int? = null,
    var broadcastFlag: Int? = null,
    var broadcastText: String? = null,
    var summary: String? = null,
    var coverPicture: String? = null,
    var contextType: Int? = null,
    var context: String? = null,
    var messageTime: Long? = null,
    var topInvalidTime: Long? = null,
) {
    /**
     * Declared in the class body rather than the constructor, so the data class's copy, toString
     * and componentN functions ignore it; a copy() gets _id 0.
     */
    var _id = 0
    override fun equals(other: Any?): Boolean {
        return other is MessageEntity && other._id == _id
    }
    override fun hashCode(): Int {
        return _id
    }
}
