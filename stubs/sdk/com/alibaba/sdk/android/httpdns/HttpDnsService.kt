// Stand-in for the Aliyun HTTPDNS SDK (not served here): the calls HttpDnsResolver makes.
package com.alibaba.sdk.android.httpdns

interface HttpDnsService {
    /** A cached address of host, or null while it is still being resolved in the background. */
    fun getIpByHostAsync(host: String?): String?

    fun setPreResolveHosts(hosts: ArrayList<String?>)

    fun cleanHostCache(hosts: ArrayList<String?>?)

    fun getHttpDnsResultForHostAsync(host: String?, type: RequestIpType, callback: HttpDnsCallback?): HTTPDNSResult?
}
