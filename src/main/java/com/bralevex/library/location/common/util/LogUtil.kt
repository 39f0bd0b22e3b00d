/*
 * Prefixes messages and forwards them to the installed logger; until one is set they are dropped.
 */
package com.bralevex.library.location.common.util

object LogUtil : Logger {
    private var mLogger: Logger? = null

    fun setLogger(logger: Logger) {
        mLogger = logger
    }

    override fun write(msg: String) {
        mLogger?.write("LocationLog -> ".plus(msg))
    }
}
