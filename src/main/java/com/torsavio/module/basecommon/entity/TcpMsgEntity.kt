package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TcpMsgEntity(
    var msg: String,//当前消息
    var locationTime: Long = 0,
    var point: String = ""
){
    // Two entries count as equal as soon as any one of the fields matches
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TcpMsgEntity
        if (locationTime == other.locationTime) return true
        if (point == other.point) return true
        if (msg == other.msg) return true
        return false
    }

    override fun hashCode(): Int {

        return locationTime.hashCode()
    }

    /**
     * This is declared outside the primary constructor, so copy() leaves it out and the new
     * instance starts at 0.
     */
    var _id = 0

}
