/*
 * Holds an Int constant and reports its type as the given module's built-in Int type.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.u2d8e
import kotlin.reflect.jvm.internal.impl.types.u48d6

class IntTypeProvider(value: Int): ConstantValue<Int>(value)
{
    override fun getIntType(module: u2d8e): u48d6 = module.builtIns.intType
}
