/*
 * Defines a predicate over a u5230 and u340c pair that decides whether a function is accepted. It
 * has two singletons: one accepts every function, and the other rejects functions whose
 * annotations match the excluded annotation.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.u340c
import kotlin.reflect.jvm.internal.impl.descriptors.u5230

interface FunctionFilter
{
    fun accept(classDescriptor: u5230, functionDescriptor: u340c): Boolean

    object AcceptAllFilter: FunctionFilter
    {
        // Ignores both arguments.
        override fun accept(classDescriptor: u5230, functionDescriptor: u340c): Boolean
        {
            return true
        }
    }

    object ExcludeAnnotatedFilter: FunctionFilter
    {
        override fun accept(classDescriptor: u5230, functionDescriptor: u340c): Boolean
        {
            // functions carrying the excluded annotation are rejected
            return !functionDescriptor.annotations.值(FilterAnnotations.excludedAnnotation())
        }
    }
}
