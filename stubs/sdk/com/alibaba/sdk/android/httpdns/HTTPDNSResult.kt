// Stand-in for the Aliyun HTTPDNS SDK (not served here): the addresses found for one host.
package com.alibaba.sdk.android.httpdns

class HTTPDNSResult(val host: String, val ips: Array<String>, val ipv6s: Array<String>) {
    override fun toString(): String = "HTTPDNSResult(host=$host, ips=${ips.toList()}, ipv6s=${ipv6s.toList()})"
}
