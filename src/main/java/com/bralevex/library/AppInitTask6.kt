/*
 * An init task that refreshes the HTTP-DNS host cache; depending on AppInitTask4 places it after
 * the service has started, and so after AppInitTask too.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.init.task.Task

/**
 * Warms the HTTP-DNS cache for the base and TCP hosts once the service has started, so the
 * splash request and the push channel find their addresses ready.
 */
class AppInitTask6 : Task() {
    override fun dependsOn(): List<Class<out Task>> = listOf(AppInitTask4::class.java)

    override fun run() {
        HttpDnsResolver.getInstance().refreshHostCache()
    }
}
