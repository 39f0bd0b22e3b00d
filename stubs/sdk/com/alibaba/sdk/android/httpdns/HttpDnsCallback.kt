// Stand-in for the Aliyun HTTPDNS SDK (not served here): result callback of an async lookup.
package com.alibaba.sdk.android.httpdns

interface HttpDnsCallback {
    fun onHttpDnsCompleted(httpdnsResult: HTTPDNSResult?)
}
