/*
 * List-valued constant whose type comes from the supplied computeType function for a given module
 * and is returned unchanged.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.builtins.u4556
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.u3b56

class ListConstantValue(value: List<ConstantValue<*>>, private val computeType: (module: ModuleDescriptor) -> u3b56) : ConstantValue<List<ConstantValue<*>>>(value) {

    override fun getType(module: ModuleDescriptor): u3b56 {
        // The type is computed again on every call, and no result is cached.
        val expectedType = computeType(module)
        // The last type check is only evaluated; its result is not used.
        if (!u4556.㬮(expectedType) && !u4556.ὐ(expectedType)) {
            u4556.䦢(expectedType)
        }
        return expectedType
    }


}
