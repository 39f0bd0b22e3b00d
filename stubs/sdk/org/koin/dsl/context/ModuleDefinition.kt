// Stand-in for the Koin 1.x DI library (not served here): the definitions one module declares.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.dsl.definition.BeanDefinition

/**
 * Unlike Koin 1.x, there are no single or factory builders here.
 */
class ModuleDefinition(
    val path: String = "",
    val createOnStart: Boolean = false,
    val override: Boolean = false,
    val koinContext: KoinContext
) {
    val definitions = ArrayList<BeanDefinition<*>>()
}
