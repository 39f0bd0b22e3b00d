/*
 * Formats an error message for an unhandled type, giving its runtime class and its string form.
 */
@file:JvmName("TypeCheckerMessages")

package com.bralevex.library

internal fun describeUnhandledType(type: Any) = buildUnhandledTypeMessage(type)

private fun buildUnhandledTypeMessage(type: Any): String {
    return "ClassicTypeCheckerContext couldn't handle ${type::class} $type"
}
