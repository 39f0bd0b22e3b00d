// Stand-in for the Koin 1.x DI library (not served here): holder of a created instance.
package org.koin.core.instance.holder

import org.koin.core.parameter.ParameterDefinition

interface InstanceHolder<T> {
    fun <R> get(parameters: ParameterDefinition): R
}
