/*
 * Represents a Long constant whose type is the module's built-in Long.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class LongValueType(value: Long) : ConstantValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): SimpleType = module.builtIns.longType
    /**
     * A value of 5 renders as 5.toLong().
     */
    override fun toString(): String = "$value.toLong()"
}
