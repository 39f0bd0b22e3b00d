/*
 * Passes both arguments, with TypeCheckerContext, to u5230.㹷 and returns its Boolean result.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.types.u15eb
import kotlin.reflect.jvm.internal.impl.types.u5230

object TypeEqualityChecker {
    fun isSameType(a: u15eb, b: u15eb): Boolean {
        return u5230.㹷(TypeCheckerContext, a, b)
    }
}
