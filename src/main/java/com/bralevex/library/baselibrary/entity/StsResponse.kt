/*
 * Holds five nullable strings that Moshi maps from JSON keys of the same names; Serializable lets
 * instances pass through Java object serialization.
 */
package com.bralevex.library.baselibrary.entity

import com.squareup.moshi.Json
import java.io.Serializable

class StsResponse : Serializable {
    @Json(name = "accessKeyId")
    var accessKeyId: String? = null
    @Json(name = "accessKeySecret")
    var accessKeySecret: String? = null
    @Json(name = "bucketName")
    var bucketName: String? = null
    @Json(name = "regionId")
    var regionId: String? = null
    @Json(name = "securityToken")
    var securityToken: String? = null
}
