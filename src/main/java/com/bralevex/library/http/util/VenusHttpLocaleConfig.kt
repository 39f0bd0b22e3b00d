/*
 * Holds user-facing messages for network failure categories as mutable properties, so callers can
 * replace them at runtime, for example to localize them.
 */
package com.bralevex.library.http.util

object VenusHttpLocaleConfig {
    // 网络超时异常
    var socketTimeoutException = "网络连接超时，请检查网络连接，稍后重试"
    // 无法访问网络异常
    var connectException = "无法访问网络，请检查网络连接"
    // 网络连接异常
    var unknownHostException = "网络连接异常，请检查网络连接"
    // 网络访问异常
    var httpException = "网络异常，请稍候再试"
    // 数据解析异常
    var parseException = "数据解析异常"
    // SSL验证异常
    var sslHandshakeException = "证书验证失败"
    // 没有数据异常
    var nullPointerException = "没有数据"
    // 其他未知异常
    var otherException = ""
}
