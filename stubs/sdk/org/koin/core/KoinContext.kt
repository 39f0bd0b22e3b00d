// Stand-in for the Koin 1.x DI library (not served here): the running container.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import kotlin.reflect.KClass

class KoinContext(val instanceRegistry: InstanceRegistry) {

    fun <T> get(clazz: KClass<*>, name: String = "", parameters: ParameterDefinition = emptyParameterDefinition()): T =
        instanceRegistry.resolve(InstanceRequest(name, clazz, null, parameters))

    inline fun <reified T : Any> get(name: String = "", noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
        get(T::class, name, parameters)
}
