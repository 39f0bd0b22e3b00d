/*
 * Mutable holder; its three fields all default to null.
 */
package com.torsavio.module.basecommon.response.driver

data class FaceTokenEntity(
    var bizToken: String? = null,
    var hasSource: Boolean? = null,
    var image: String? = null
)
