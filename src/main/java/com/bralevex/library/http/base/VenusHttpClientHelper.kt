/*
 * Keeps named VenusHttpClient.Builder instances in one shared registry so other code can fetch
 * them by key. getInstance lazily creates the single instance with double-checked locking over a
 * volatile field. Builders are registered with putBuilder and read through getBuilder or the four
 * key-specific properties, which throw when a key has no builder. The map itself is a plain
 * HashMap with no locking.
 */
package com.bralevex.library.http.base

import java.util.HashMap

class VenusHttpClientHelper private constructor() {

    companion object {
        const val KEY_BASE = "KEY_BASE"

        const val KEY_FILE = "KEY_FILE"

        const val KEY_FLUTTER = "KEY_FLUTTER"

        const val KEY_INTEGRAL = "KEY_INTEGRAL"

        /**
         * Volatile makes a fully constructed instance visible to threads that pass the
         * unsynchronized first null check.
         */
        @Volatile
        private var instance: VenusHttpClientHelper? = null

        fun getInstance(): VenusHttpClientHelper {
            if (instance == null) {
                synchronized(VenusHttpClientHelper::class.java) {
                    if (instance == null) {
                        instance = VenusHttpClientHelper()
                    }
                }
            }
            return instance!!
        }
    }

    private val builderMap: HashMap<String, VenusHttpClient.Builder> = hashMapOf()

    /**
     * Entries whose keys already exist are overwritten by those in map.
     */
    fun putBuilder(map: HashMap<String, VenusHttpClient.Builder>) {
        this.builderMap.putAll(map)
    }

    fun removeBuilder(key: String) {
        this.builderMap.remove(key)
    }

    fun clearBuilder() {
        this.builderMap.clear()
    }

    fun putBuilder(key: String, builder: VenusHttpClient.Builder) {
        this.builderMap[key] = builder
    }

    /**
     * Each getter looks its key up on every access, so it reflects later putBuilder or
     * removeBuilder calls.
     */
    val baseBuilder: VenusHttpClient.Builder
        get() {
            return getBuilder(KEY_BASE)
        }

    val integralBuilder: VenusHttpClient.Builder
        get() {
            return getBuilder(KEY_INTEGRAL)
        }

    val flutterBuilder: VenusHttpClient.Builder
        get() {
            return getBuilder(KEY_FLUTTER)
        }

    val fileBuilder: VenusHttpClient.Builder
        get() {
            return getBuilder(KEY_FILE)
        }

    fun getBuilder(key: String): VenusHttpClient.Builder {
        // An unregistered or removed key raises a plain Exception instead of returning null.
        return builderMap[key] ?: throw Exception("请Application中初始化VenusHttpClient.Builder")
    }
}
