/*
 * Checks CharSequence emptiness: null or zero length counts as empty, but whitespace-only text
 * does not.
 */
package com.bralevex.library

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
