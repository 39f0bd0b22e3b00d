package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.types.u48d6

/**
 * Transforms the type computed for the class with the given id.
 */
public interface TypeRefiner {
    /**
     * Returns the type to use for classId; implementations may return computedType unchanged.
     */
    public fun refineType(classId: ClassId, computedType: u48d6): u48d6

    /**
     * Returns the computed type unchanged.
     */
    public object NoOpTypeRefiner : TypeRefiner {
        override fun refineType(classId: ClassId, computedType: u48d6): u48d6 = computedType
    }
}
