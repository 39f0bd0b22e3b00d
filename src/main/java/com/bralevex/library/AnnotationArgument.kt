/*
 * Picks a concrete AnnotationArgument subclass for a raw value: enum constants, annotations,
 * arrays and Class objects get their own types, and any other value becomes a literal argument.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.load.java.structure.u3e77

abstract class AnnotationArgument(override val name: ArgumentName) : u3e77 {
    companion object Factory {
        fun create(value: Any, name: ArgumentName): AnnotationArgument {
            return when {
                // Enum detection inspects the runtime class instead of an is-check.
                ClassChecks.isEnumClass(value.javaClass) -> EnumValueArgument(name, value as Enum<*>)
                value is Annotation -> AnnotationValueArgument(name, value)
                value is Array<*> -> ArrayValueArgument(name, value)
                value is Class<*> -> ClassValueArgument(name, value)
                else -> LiteralValueArgument(name, value)
            }
        }
    }
}
