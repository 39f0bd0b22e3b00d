// Stand-in for the Tencent CLS Android log producer (not served here): the producer settings as
// ClsLogger passes them. Nothing is sent to the endpoint.
package com.tencentcloudapi.cls.android.producer

import android.content.Context

class ProducerConfig(
    val context: Context,
    val endpoint: String,
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val extra: Map<String, String>?
)
