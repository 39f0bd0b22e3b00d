// Stand-in for the Koin 1.x DI library (not served here): module declaration.
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition
import org.koin.standalone.StandAloneContext

/**
 * Koin 1.x passes the container in; here it is fixed.
 */
typealias Module = () -> ModuleDefinition

/**
 * A module is built when the container starts: definition fills a fresh ModuleDefinition bound to
 * the process container.
 */
fun module(
    path: String = "",
    createOnStart: Boolean = false,
    override: Boolean = false,
    definition: ModuleDefinition.() -> Unit
): Module = {
    ModuleDefinition(path, createOnStart, override, StandAloneContext.koinContext).apply(definition)
}
