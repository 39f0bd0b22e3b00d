package com.talrivan.driver.security

import android.util.Log
import java.io.File

/**
 * Looks for a Frida instrumentation toolkit in or next to this process: its agent or gadget mapped
 * into memory, its threads, its server files, or its server listening on the default ports.
 */
object FridaDetection {
    private const val TAG = "FridaDetection"

    /** Text found in the paths of the mapped agent/gadget libraries. */
    private val MAPS_MARKERS = listOf("frida-agent", "frida-gadget", "libfrida", "frida-", "gum-js")

    /** Names the agent gives its threads. */
    private val THREAD_MARKERS = listOf("gum-js-loop", "gmain-frida", "pool-frida", "frida")

    /** Places where frida-server is usually copied. */
    private val SERVER_FILES = listOf(
        "/data/local/tmp/frida-server",
        "/data/local/tmp/re.frida.server",
        "/sdcard/frida-server"
    )

    /** frida-server's default listening ports (27042 and 27043). */
    private val SERVER_PORTS = listOf(27042, 27043)

    /**
     * True when any sign of Frida is found.
     */
    @JvmStatic
    fun checkFrida(): Boolean {
        val reason = mappedAgent() ?: agentThread() ?: serverFile() ?: listeningServer()
        if (reason != null) {
            Log.w(TAG, "Frida detected: $reason")
            return true
        }
        return false
    }

    /**
     * The checks that read this process's own memory map and threads.
     */
    @JvmStatic
    fun checkProcess(): Boolean = (mappedAgent() ?: agentThread()) != null

    private fun mappedAgent(): String? {
        val maps = File("/proc/self/maps")
        if (!maps.canRead()) return null
        return try {
            maps.useLines { lines ->
                lines.firstOrNull { line -> MAPS_MARKERS.any { line.contains(it, ignoreCase = true) } }
            }?.let { "mapped: ${it.trim()}" }
        } catch (e: Exception) {
            null
        }
    }

    private fun agentThread(): String? {
        val tasks = File("/proc/self/task").listFiles() ?: return null
        for (task in tasks) {
            val name = try {
                File(task, "comm").readText().trim()
            } catch (e: Exception) {
                continue
            }
            if (THREAD_MARKERS.any { name.contains(it, ignoreCase = true) }) return "thread: $name"
        }
        return null
    }

    private fun serverFile(): String? = SERVER_FILES.firstOrNull { File(it).exists() }?.let { "file: $it" }

    /**
     * Reads the kernel's socket tables (no connection is made) for a listening socket on a
     * frida-server port.
     */
    private fun listeningServer(): String? {
        for (table in listOf("/proc/net/tcp", "/proc/net/tcp6")) {
            val file = File(table)
            if (!file.canRead()) continue
            try {
                file.useLines { lines ->
                    lines.drop(1).forEach { line ->
                        val columns = line.trim().split(Regex("\\s+"))
                        if (columns.size > 3 && columns[3] == "0A") {
                            val port = columns[1].substringAfterLast(':').toIntOrNull(16)
                            if (port != null && port in SERVER_PORTS) return "listening port $port"
                        }
                    }
                }
            } catch (e: Exception) {
                // an unreadable table is no sign
            }
        }
        return null
    }
}
