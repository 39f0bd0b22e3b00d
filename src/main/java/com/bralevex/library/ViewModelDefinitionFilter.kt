@file:JvmName("ViewModelDefinitionFilter")

package com.bralevex.library

import androidx.lifecycle.ViewModel
import org.koin.dsl.definition.BeanDefinition

/**
 * True when any entry from classes() equals ViewModel::class exactly.
 */
fun <T> BeanDefinition<out T>.isViewModelDefinition(): Boolean = classes().any { it == ViewModel::class }

/**
 * Predicate form for callers that expect a function value.
 */
val filter: (BeanDefinition<*>) -> Boolean = { it.isViewModelDefinition() }
