// Stand-in for the Koin 1.x DI library (not served here): a request for an instance by name and type.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import kotlin.reflect.KClass

/**
 * scope is kept for the callers' argument list; the app registers no scoped definitions.
 */
data class InstanceRequest(
    val name: String = "",
    val clazz: KClass<*>,
    val scope: Any? = null,
    val parameters: ParameterDefinition = emptyParameterDefinition()
)
