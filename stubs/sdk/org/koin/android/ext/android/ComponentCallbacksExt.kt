// Stand-in for the Koin 1.x DI library (not served here): start and lookups from Android components.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.log.Logger
import org.koin.standalone.StandAloneContext

/**
 * Starts the container with the given modules. The Application (also as Context) is declared
 * first, so definitions can ask for it. A container left from an earlier start in this process
 * (a host that creates the Application again) is closed first, with its instances.
 */
fun ComponentCallbacks.startKoin(
    androidContext: Context,
    modules: List<() -> ModuleDefinition>,
    logger: Logger? = null
) {
    val application = androidContext.applicationContext as? Application ?: androidContext as Application
    val androidModule: () -> ModuleDefinition = {
        ModuleDefinition(koinContext = StandAloneContext.koinContext).apply {
            definitions.add(
                BeanDefinition(
                    primaryType = Application::class,
                    types = listOf(Context::class),
                    kind = Kind.Single,
                    allowOverride = true,
                    definition = { application }
                )
            )
        }
    }
    if (StandAloneContext.started) StandAloneContext.closeKoin()
    // Koin 1.x also loads properties and logs to Android's log by default; this stub loads no
    // properties and logs only through a logger it is given.
    StandAloneContext.loadModules(listOf(androidModule) + modules, logger)
}

inline fun <reified T : Any> ComponentCallbacks.get(
    name: String = "",
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): T = StandAloneContext.koinContext.get(T::class, name, parameters)

/**
 * Looked up on first use of the property.
 */
inline fun <reified T : Any> ComponentCallbacks.inject(
    name: String = "",
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { get<T>(name, parameters) }
