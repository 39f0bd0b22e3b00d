/*
 * Declares a factory tied to a bean definition. Implementers supply createInstance, while create
 * runs the definition with lazily built parameters and turns any failure into a
 * BeanInstanceCreationException.
 */
package com.bralevex.library

import org.koin.core.instance.holder.InstanceHolder
import org.koin.core.parameter.ParameterList as ParametersHolder
import org.koin.dsl.definition.BeanDefinition
import org.koin.error.BeanInstanceCreationException

interface InstanceFactory<T> {

    val definition: BeanDefinition<T>

    @Throws(BeanInstanceCreationException::class)
    fun <R> createInstance(parameters: () -> ParametersHolder): InstanceHolder<R>

    @Throws(BeanInstanceCreationException::class)
    fun <R> create(parameters: () -> ParametersHolder): R {
        return try {
            // The parameters are built inside the try block, so errors thrown while building them
            // are wrapped too.
            val params = parameters.invoke()
            val create = definition.definition(params) as Any
            create as R
        } catch (e: Throwable) {
            // Keeps the frames up to the first reflection frame
            val stackTrace =
                    e.stackTrace.takeWhile { !it.className.startsWith("sun.reflect") }
                            .joinToString("\n\t\t")
            // Only text is carried over from the original throwable: the definition, its message
            // and the trimmed frames, joined with tabbed line breaks.
            throw BeanInstanceCreationException(
                    "Can't create definition for '$definition' due to error :\n\t\t${e.message}\n\t\t$stackTrace"
            )
        }
    }
}
