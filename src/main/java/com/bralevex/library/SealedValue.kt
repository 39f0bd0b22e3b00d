/*
 * Declares a memberless sealed root, so its subclasses must share its package and module.
 */
package com.bralevex.library

sealed class SealedValue
