@file:JvmName("ViewModelDefinitionFilter")

package com.bralevex.library

import androidx.lifecycle.u3a88
import org.koin.dsl.definition.u2dd1

/**
 * True when any entry from 㸕() equals u3a88::class exactly.
 */
fun <T> u2dd1<out T>.isViewModelDefinition(): Boolean = 㸕().any { it == u3a88::class }

/**
 * Predicate form for callers that expect a function value.
 */
val filter: (u2dd1<*>) -> Boolean = { it.isViewModelDefinition() }
