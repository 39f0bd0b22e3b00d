/*
 * Moshi model holding a required integer versionCode and string url.
 */
package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HotFixEntity(
    var versionCode: Int,
    var url: String
)
