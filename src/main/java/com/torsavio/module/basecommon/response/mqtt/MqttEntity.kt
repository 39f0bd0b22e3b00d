package com.torsavio.module.basecommon.response.mqtt

/**
 * Mqtt账号和密码
 */
data class MqttEntity(
    var username: String,
    var password: String
)
