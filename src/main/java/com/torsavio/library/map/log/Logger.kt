package com.torsavio.library.map.log

/**
 * Log sink of the map module.
 */
interface Logger {
    fun log(msg: String)

    fun error(msg: String)

    fun warn(msg: String)
}
