/*
 * Moshi model with an optional token and message, both defaulting to null.
 */
package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TokenExpiredEntity(
    var token: String? = null,
    var msg: String? = null
)
