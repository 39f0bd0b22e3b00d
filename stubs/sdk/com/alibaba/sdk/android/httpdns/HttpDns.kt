// Stand-in for the Aliyun HTTPDNS SDK (not served here). It asks no HTTPDNS server: names are
// resolved through the system resolver (InetAddress) on a background thread and cached.
package com.alibaba.sdk.android.httpdns

import android.content.Context
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object HttpDns {
    @Volatile
    private var service: HttpDnsService? = null

    /**
     * The context, account and secret key are ignored and every caller shares one service, unlike
     * the SDK, which keeps one service per account.
     */
    @JvmStatic
    fun getService(context: Context?, accountId: String?, secretKey: String?): HttpDnsService =
        service ?: synchronized(this) { service ?: SystemResolvingService().also { service = it } }
}

private class SystemResolvingService : HttpDnsService {
    /**
     * Entries never expire here, unlike the SDK, which drops each one after its TTL.
     */
    private val cache = ConcurrentHashMap<String, HTTPDNSResult>()
    private val pending = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newFixedThreadPool(2) { runnable ->
        Thread(runnable, "httpdns-resolve").apply { isDaemon = true }
    }

    override fun getIpByHostAsync(host: String?): String? {
        if (host.isNullOrEmpty()) return null
        cache[host]?.let { return it.ips.firstOrNull() ?: it.ipv6s.firstOrNull() }
        resolveInBackground(host, null)
        return null
    }

    override fun setPreResolveHosts(hosts: ArrayList<String?>) {
        hosts.filterNotNull().filter { it.isNotEmpty() }.forEach { resolveInBackground(it, null) }
    }

    override fun cleanHostCache(hosts: ArrayList<String?>?) {
        if (hosts == null) cache.clear() else hosts.filterNotNull().forEach { cache.remove(it) }
    }

    /**
     * The type is ignored and both families are always resolved, unlike the SDK.
     */
    override fun getHttpDnsResultForHostAsync(host: String?, type: RequestIpType, callback: HttpDnsCallback?): HTTPDNSResult? {
        if (host.isNullOrEmpty()) {
            callback?.onHttpDnsCompleted(null)
            return null
        }
        val cached = cache[host]
        if (cached != null) {
            callback?.onHttpDnsCompleted(cached)
            return cached
        }
        resolveInBackground(host, callback)
        return null
    }

    private fun resolveInBackground(host: String, callback: HttpDnsCallback?) {
        if (callback == null && !pending.add(host)) return
        executor.execute {
            val result = try {
                val addresses = InetAddress.getAllByName(stripPort(host))
                HTTPDNSResult(
                    host,
                    addresses.filterIsInstance<Inet4Address>().map { it.hostAddress!! }.toTypedArray(),
                    addresses.filterIsInstance<Inet6Address>().map { it.hostAddress!! }.toTypedArray()
                ).also { cache[host] = it }
            } catch (e: Exception) {
                null
            } finally {
                pending.remove(host)
            }
            callback?.onHttpDnsCompleted(result)
        }
    }

    /** The resolver's host strings may carry a ":port" (taken from a URL). */
    private fun stripPort(host: String): String {
        if (host.startsWith("[")) return host.substringAfter('[').substringBefore(']')
        return if (host.count { it == ':' } == 1) host.substringBefore(':') else host
    }
}
