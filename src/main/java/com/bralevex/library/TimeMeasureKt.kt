/*
 * Times a block with System.nanoTime and returns milliseconds, so 2,500,000 ns gives 2.5.
 */
package com.bralevex.library

inline fun measureTime(code: () -> Unit): Double {
    val s = System.nanoTime()
    code()
    return (System.nanoTime() - s) / 1_000_000.0
}
