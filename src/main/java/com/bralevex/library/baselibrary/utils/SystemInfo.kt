/*
 * Dumps this process's open descriptor table and its resource limits as text read from /proc/self.
 * Each read failure is absorbed, so the method always returns at least the pid line.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Context
import android.os.Process
import java.io.File

object SystemInfo {
    /**
     * The open file descriptors of this process with what each points to, and the process limits,
     * read at once from /proc.
     */
    @JvmStatic
    fun execSync(context: Context): String {
        val builder = StringBuilder()
        builder.append("pid: ").append(Process.myPid()).append(" (").append(context.packageName).append(")\n")
        // listFiles returns null when the directory can't be listed, which gives a count of 0 and
        // no entries.
        val fds = File("/proc/self/fd").listFiles()
        builder.append("open fds: ").append(fds?.size ?: 0).append('\n')
        // Sorted by fd number, so 10 follows 9 rather than 1. Names that are not numbers go last.
        fds?.sortedBy { it.name.toIntOrNull() ?: Int.MAX_VALUE }?.forEach { fd ->
            val target = try {
                // Resolves the fd link to what it points at. Any failure prints ? so that one bad
                // entry doesn't end the dump.
                fd.canonicalPath
            } catch (e: Exception) {
                "?"
            }
            builder.append(fd.name).append(" -> ").append(target).append('\n')
        }
        // The limits are appended after a blank line. A read failure just leaves them out.
        try {
            builder.append('\n').append(File("/proc/self/limits").readText())
        } catch (e: Exception) {
            // limits are optional
        }
        return builder.toString()
    }
}
