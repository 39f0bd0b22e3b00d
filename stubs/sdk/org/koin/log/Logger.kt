// Stand-in for the Koin 1.x DI library (not served here): the logger startKoin can be given.
package org.koin.log

interface Logger {
    fun debug(msg: String)
    fun info(msg: String)
    fun error(msg: String)
}
