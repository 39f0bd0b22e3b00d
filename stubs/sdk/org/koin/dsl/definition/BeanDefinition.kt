// Stand-in for the Koin 1.x DI library (not served here): one registered definition, with the
// constructor parameters AppModules passes.
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

typealias Definition<T> = ParameterList.() -> T

class BeanDefinition<out T>(
    val name: String = "",
    val primaryType: KClass<*>,
    var types: List<KClass<*>> = arrayListOf(),
    val kind: Kind = Kind.Single,
    val isEager: Boolean = false,
    val allowOverride: Boolean = false,
    val definition: Definition<T>
) {
    /**
     * Also hands this definition out for requests of clazz.
     */
    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types = types + clazz
        return this
    }

    /**
     * The primary type followed by every bound type.
     */
    fun classes(): List<KClass<*>> = listOf(primaryType) + types

    override fun toString(): String {
        val named = if (name.isNotEmpty()) "name='$name', " else ""
        val bound = if (types.isNotEmpty()) ", binds=${types.joinToString { it.java.simpleName }}" else ""
        return "Bean[$named${kind.name} class='${primaryType.java.name}'$bound]"
    }
}
