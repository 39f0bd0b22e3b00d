/*
 * Holds one lazily created process-wide instance with a list of pending callbacks. onDestroy
 * empties that list under the list's own lock.
 */
package com.bralevex.library.util.file

/**
 * Process-wide file helper. Activities release it in onDestroy (see SkioActivity), which drops
 * whatever a screen left pending, so a result arriving after the screen is gone is ignored.
 */
class FileManager private constructor() {

    private val pending = mutableListOf<() -> Unit>()

    companion object {
        // The JvmName on the getter keeps the accessor generated for this delegated property from
        // clashing with getInstance() below.
        @get:JvmName("instanceValue")
        private val instance: FileManager by lazy { FileManager() }
        fun getInstance(): FileManager {
            return instance
        }
    }

    fun onDestroy() {
        // Because this locks on the list itself, any code that adds to it must hold the same lock.
        synchronized(pending) { pending.clear() }
    }
}
