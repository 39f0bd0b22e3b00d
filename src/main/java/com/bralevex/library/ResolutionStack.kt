/*
 * Tracks the chain of bean definitions being resolved, to catch cycles. runInResolution checks for
 * a cycle, pushes the definition, runs the work, then pops and expects that same definition on
 * top. current returns the innermost entry, or null when the stack is empty.
 */
package com.bralevex.library

import org.koin.dsl.definition.BeanDefinition
import org.koin.error.DependencyResolutionException
import java.util.EmptyStackException
import java.util.Stack

class ResolutionStack {

    private val resolutionStack = Stack<BeanDefinition<*>>()

    private fun checkCycle(beanDefinition: BeanDefinition<*>) {
        // The check uses ==, so resolving A, then B, then A again throws and lists A and B.
        if (resolutionStack.any { it == beanDefinition }) {
            throw DependencyResolutionException(
                    "Cyclic call while resolving $beanDefinition. Definition is already in resolution in current call:\n\t${resolutionStack.joinToString(
                            "\n\t"
                    )}"
            )
        }
    }

    private fun pop(beanDefinition: BeanDefinition<*>) {
        try {
            val top = resolutionStack.pop()
            // A mismatch means the nesting is broken, so the whole stack is cleared before
            // throwing.
            if (top != beanDefinition) {
                resolutionStack.clear()
                throw DependencyResolutionException("Stack resolution error : was $top but should be $beanDefinition")
            }
        } catch (emptyStackException: EmptyStackException) {
            throw DependencyResolutionException("Stack resolution error while resolving $beanDefinition")
        }
    }

    fun current() = if (resolutionStack.size > 0) resolutionStack.peek() else null

    fun clear() {
        resolutionStack.clear()
    }

    fun isEmpty() = resolutionStack.isEmpty()

    fun runInResolution(beanDefinition: BeanDefinition<*>, execution: () -> Unit) {
        checkCycle(beanDefinition)
        resolutionStack.add(beanDefinition)
        // If execution throws, pop is skipped and the definition stays on the stack until clear is
        // called.
        execution()
        pop(beanDefinition)
    }

    /**
     * Emits one "|\t" per entry, so a depth of 2 gives "|\t|\t".
     */
    fun describeStack(): String = resolutionStack.joinToString(
            separator = "",
            transform = { "|\t" }
    )
}
