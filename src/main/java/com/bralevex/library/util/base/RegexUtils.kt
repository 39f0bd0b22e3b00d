package com.bralevex.library.util.base

/**
 * Input checks.
 */
object RegexUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isMobileSimple(input: CharSequence?): Boolean = input != null && Regex("^1\\d{10}$").matches(input)
}
