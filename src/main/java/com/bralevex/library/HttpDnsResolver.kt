/*
 * Resolves hostnames for OkHttp through the Alibaba HTTPDNS service, and uses system DNS when that
 * service gives no IP. The app shares one instance. initService must run first: until then
 * httpDnsService is null, every service call is skipped, and lookup always falls back to system
 * DNS. Both initService and refreshHostCache build the same four-host list from the stored
 * host_url (or baseUrl) plus the web, file and TCP URLs. refreshHostCache then also clears caches
 * and prewarms lookups.
 */
package com.bralevex.library

import android.text.TextUtils
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.alibaba.sdk.android.httpdns.RequestIpType
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.storage.SPUtil
import okhttp3.Dns
import java.net.InetAddress
import java.util.regex.Pattern

class HttpDnsResolver private constructor() : Dns {
    /**
     * Null until initService runs. Every use goes through a safe call, so calls made before
     * initialisation do nothing.
     */
    private var httpDnsService: HttpDnsService? = null

    companion object {
        @Volatile
        private var instance: HttpDnsResolver? = null

        fun getInstance(): HttpDnsResolver {
            if (instance == null) {
                synchronized(HttpDnsResolver::class.java) {
                    if (instance == null) {
                        instance = HttpDnsResolver()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * Uses reflection. If the first method is missing or fails, the second is never tried, and the
     * exception is only logged.
     */
    private fun clearHostCache(host: String) {
        try {
            // 通过反射清除系统级别的 DNS 缓存
            val method = InetAddress::class.java.getMethod("clearDnsCache", String::class.java)
            method.invoke(null, host)
            val clearCacheMethod =
                InetAddress::class.java.getMethod("clearCache", String::class.java)
            clearCacheMethod.invoke(null, host)
        } catch (e: Exception) {
            LogUtil.e("host----> ${e.message}")
        }
    }

    private fun extractHost(urlString: String): String? {
        val pattern = Pattern.compile("^(https?:\\/\\/)?(.*?)(\\/.*)?$")
        val matcher = pattern.matcher(urlString)
        return if (matcher.find()) {
            matcher.group(2)
        } else {
            urlString
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {


        clearHostCache(hostname) // 确保先清除之前的缓存
        // getAllByName on an IP literal builds the address without another DNS query.
        val ip: String? = httpDnsService?.getIpByHostAsync(hostname)
        if (ip != null) {
            val inetAddresses: List<InetAddress> =
                InetAddress.getAllByName(ip).toList()
            LogUtil.e("OkHttpDns", "hostname:$hostname,ip:$inetAddresses")
            return inetAddresses
        } else {
            // 如果没有从阿里云获取到IP，则使用系统默认的DNS解析
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    /**
     * Clears both the HTTPDNS and system caches, registers the hosts for pre-resolution, then
     * starts async lookups for the main and TCP hosts. Their results are discarded.
     */
    fun refreshHostCache() {
        val hostPre =
            if (!TextUtils.isEmpty(SPUtil.getString("host_url"))) SPUtil.getString("host_url") else EnvConfigManager.baseUrl
        val hosts =
            arrayOf(
                extractHost(hostPre!!),
                extractHost(EnvConfigManager.webUrl),
                extractHost(EnvConfigManager.fileUrl),
                extractHost(EnvConfigManager.tcpHost)
            )
        val hosta = arrayListOf(*hosts)
        // 清除缓存
        httpDnsService?.cleanHostCache(hosta)
        // extractHost returns a nullable value, so the non-null assertion throws if it yields
        // null.
        clearHostCache(extractHost(hostPre)!!)
        // 预解析域名
        httpDnsService?.setPreResolveHosts(hosta)

        // 提前预热host url
        httpDnsService?.getHttpDnsResultForHostAsync(
            extractHost(hostPre),
            RequestIpType.auto,
            NoopDnsCallbackTwo
        )

        // 提前预热sock 地址
        httpDnsService?.getHttpDnsResultForHostAsync(
            extractHost(EnvConfigManager.tcpHost),
            RequestIpType.auto,
            NoopDnsCallbackOne
        )
    }

    fun initService() {
        // 初始化HttpDnsService，其中accountID和secretKey根据实际情况填写或从配置中获取
        httpDnsService = HttpDns.getService(
            BaseApplication.appContext,
            "YOUR_ACCOUNT_ID",
            "YOUR_SECRET_KEY"
        )
        // 提前解析一些主机
        val hostPre =
            if (!TextUtils.isEmpty(SPUtil.getString("host_url"))) SPUtil.getString("host_url") else EnvConfigManager.baseUrl
        val hosts =
            arrayOf(
                extractHost(hostPre!!),
                extractHost(EnvConfigManager.webUrl),
                extractHost(EnvConfigManager.fileUrl),
                extractHost(EnvConfigManager.tcpHost)
            )
        val hosta = arrayListOf(*hosts)
        // Logs each host before it is registered for pre-resolution.
        for (host in hosta) {
            LogUtil.e("host----> $host")
        }
        httpDnsService?.setPreResolveHosts(hosta)
    }
}
