/*
 * Heuristic check for file-descriptor exhaustion: it matches lowercase message fragments against a
 * throwable and each throwable in its cause chain.
 */
package com.bralevex.library.baselibrary.utils

object FDUtil {
    /**
     * Matched as substrings of the lowercased toString, which holds the class name as well as the
     * message.
     */
    private val FD_MESSAGES = listOf(
        "too many open files",
        "emfile",
        "could not read input channel file descriptors",
        "could not allocate jni env",
        "pthread_create",
        "cursorwindow"
    )

    /**
     * True when the throwable (or one of its causes) reads like the process ran out of file
     * descriptors.
     */
    @JvmStatic
    fun maybeFDCrash(throwable: Throwable?): Boolean {
        var current = throwable
        var depth = 0
        // At most ten throwables are inspected, the original plus nine causes, which also bounds a
        // cause chain that loops back on itself.
        while (current != null && depth < 10) {
            val text = (current.toString()).lowercase()
            if (FD_MESSAGES.any { text.contains(it) }) return true
            current = current.cause
            depth++
        }
        return false
    }
}
