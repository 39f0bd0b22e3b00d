// Stand-in for the Koin 1.x DI library (not served here): definition parameters, as the app's
// definitions and InstanceFactory use them.
package org.koin.core.parameter

/**
 * Values handed to a definition when an instance is requested.
 */
class ParameterList(vararg val values: Any?) {
    /**
     * Unlike Koin 1.x, there are no component1 to component5 here, so destructuring is not
     * available.
     */
    val size: Int get() = values.size

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(i: Int): T = values[i] as T

    override fun toString(): String = values.joinToString(prefix = "[", postfix = "]")
}

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
