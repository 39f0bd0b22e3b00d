/*
 * Message entry with text, location time and point, compared by all three fields.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TcpMsgEntity(
    var msg: String,//当前消息
    var locationTime: Long = 0,
    var point: String = ""
){
    // Two entries count as equal only when all of the fields match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TcpMsgEntity
        if (locationTime != other.locationTime) return false
        if (point != other.point) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {

        // Hashing on locationTime alone stays consistent with equals, because equal entries always
        // share locationTime.
        return locationTime.hashCode()
    }

    /**
     * Declared outside the constructor, so equals and hashCode ignore _id.
     */
    var _id = 0

}
