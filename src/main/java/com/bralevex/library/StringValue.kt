/*
 * Represents a string constant typed as the module's built-in string type that prints in quotes,
 * so abc shows as "abc".
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class StringValue(value: String) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): SimpleType = module.builtIns.stringType
    override fun toString(): String = "\"" + value + "\""
}
