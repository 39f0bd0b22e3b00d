// Stand-in for the Koin 1.x DI library (not served here): the one container of the process.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRegistry
import org.koin.dsl.context.ModuleDefinition
import org.koin.log.Logger

object StandAloneContext {
    val koinContext = KoinContext(InstanceRegistry())

    @Volatile
    var started = false
        private set

    /**
     * Builds every module and declares its definitions; eager definitions are created at once.
     */
    @Synchronized
    fun loadModules(modules: List<() -> ModuleDefinition>, logger: Logger? = null) {
        var count = 0
        for (module in modules) {
            val moduleDefinition = module()
            // A module's own createOnStart and override flags are never read here; in Koin 1.x
            // they apply to its definitions.
            for (definition in moduleDefinition.definitions) {
                koinContext.instanceRegistry.declare(definition)
                count++
            }
        }
        started = true
        logger?.info("[modules] loaded $count definitions")
        for (definition in koinContext.instanceRegistry.definitions()) {
            if (definition.isEager) koinContext.get<Any>(definition.primaryType, definition.name)
        }
    }

    /**
     * Drops every definition and instance, so a later start begins empty.
     */
    @Synchronized
    fun closeKoin() {
        koinContext.instanceRegistry.clear()
        started = false
    }
}
