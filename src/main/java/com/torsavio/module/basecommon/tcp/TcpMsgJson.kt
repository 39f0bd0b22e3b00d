/*
 * Holds a TCP message's id, confirm flag, type, body and time for Moshi.
 */
package com.torsavio.module.basecommon.tcp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TcpMsgJson (
    var id : String? = null,
    var confirm : Boolean = false,
    var type : Int,
    var body : String?,
    var time: Long,
)
