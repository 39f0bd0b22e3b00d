/*
 * Collects regex matches from text.
 */
package com.bralevex.library.util.base

/**
 * Regular expression helpers.
 */
object RegexUtil {

    /**
     * Every match of [regex] in [input], in order; null when the input is null.
     */
    @JvmStatic
    fun getMatches(regex: String, input: CharSequence?): List<String>? {
        if (input == null) return null
        // The pattern is compiled on every call, and an invalid pattern throws. Matches do not
        // overlap: "\\d+" over "a12b3" gives ["12", "3"]; no match gives an empty list.
        return Regex(regex).findAll(input).map { it.value }.toList()
    }
}
