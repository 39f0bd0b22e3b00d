/*
 * Carries one push message: an Int type, an optional body and a Long time, all of which must be
 * passed to the constructor.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PushMsgEntity(
    var type: Int,
    var body: String?,
    var time: Long
)
