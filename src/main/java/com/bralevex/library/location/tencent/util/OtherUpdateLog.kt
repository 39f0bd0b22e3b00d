/*
 * Wraps a class name and a message as a log entry of NORMAL level and Other type, written into an
 * SLS producer Log as the content fields className and msg.
 */
package com.bralevex.library.location.tencent.util

import com.aliyun.sls.android.producer.Log
import com.bralevex.venus.logserver.constant.LogLevel
import com.bralevex.venus.logserver.constant.LogType
import com.bralevex.venus.logserver.log.ILog

open class OtherUpdateLog constructor(private val className: String, private val msg: String) : ILog {
    override fun logLevel(): LogLevel {
        return LogLevel.NORMAL
    }

    override fun logType(): LogType {
        return LogType.Other
    }

    override fun writeTo(log: Log) {
        log.putContent("className", className)
        log.putContent("msg", msg)
    }
}
