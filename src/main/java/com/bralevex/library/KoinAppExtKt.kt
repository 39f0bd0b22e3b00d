package com.bralevex.library

import android.app.Application

fun DefinitionContext.getKoinApplication(): Application {
    val parameters = defaultParameters()
    // The cast throws if the lookup returns something other than an Application.
    return container.registry.resolve(
            InstanceRequest("", Application::class, null, parameters)) as Application
}
