/*
 * Declares a sealed root type with no members, which cannot be instantiated directly.
 */
package com.bralevex.library

sealed class UtilHolder
