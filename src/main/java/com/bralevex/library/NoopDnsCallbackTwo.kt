package com.bralevex.library

import com.alibaba.sdk.android.httpdns.HTTPDNSResult
import com.alibaba.sdk.android.httpdns.HttpDnsCallback

/**
 * Ignores HTTPDNS results. refreshHostCache passes it when prewarming the main host.
 */
object NoopDnsCallbackTwo : HttpDnsCallback {
    override fun onHttpDnsCompleted(httpdnsResult: HTTPDNSResult?) {
        // 不执行任何操作
    }
}
