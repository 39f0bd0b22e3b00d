/*
 * Keeps a mutable string-keyed map of values. setProperty and importProperties log each entry,
 * while addProperties logs only the count. getProperties returns the live map itself.
 */
package com.bralevex.library

import java.util.Properties

class PropertyStore {

    private val properties: HashMap<String, Any> = HashMap()

    fun getProperties() = properties

    fun setProperty(key: String, value: Any) {
        AppLogger.logger().debug("[Property] set $key >> '$value'")
        properties[key] = value
    }

    fun addProperties(props: Map<String, Any>) {
        AppLogger.logger().debug("[Property] add properties ${props.size}")
        properties.putAll(props)
    }

    fun importProperties(source: Properties): Int {
        // Entries with non-String keys are dropped, so a source with three entries, one with an
        // Integer key, returns 2.
        val filteredProps = source.filter { it.key is String && it.value != null }
                .mapKeys { it.key as String }
        filteredProps.forEach { setProperty(it.key, it.value) }
        return filteredProps.size
    }


}
