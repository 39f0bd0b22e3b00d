/*
 * An init task that starts the HTTP-DNS service; dependsOn makes the task runner schedule it after
 * AppInitTask.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.init.task.Task

/**
 * Starts the HTTP-DNS service once AppInitTask has set the service addresses, so lookups of
 * HttpDnsResolver can use it and the app's hosts are resolved ahead of the first request.
 */
class AppInitTask4 : Task() {
    override fun dependsOn(): List<Class<out Task>> = listOf(AppInitTask::class.java)

    override fun run() {
        HttpDnsResolver.getInstance().initService()
    }
}
