/*
 * Resolves the Application from Koin's instance registry, asking by type with an empty name and no
 * parameters, and casts the result to Application.
 */
package com.bralevex.library

import android.app.Application
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

fun ModuleDefinition.getKoinApplication(): Application {
    val parameters = emptyParameterDefinition()
    return koinContext.instanceRegistry.resolve<Any>(
            InstanceRequest("", Application::class, null, parameters)) as Application
}
