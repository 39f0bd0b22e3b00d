// Stand-in for the Koin 1.x DI library (not served here): view models built from the container
// and kept in the owner's ViewModelStore.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(
    name: String? = null,
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { getViewModel(T::class, name, parameters) }

fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    name: String? = null,
    parameters: ParameterDefinition = emptyParameterDefinition()
): T {
    val storeOwner = this as? ViewModelStoreOwner
        ?: throw IllegalStateException("$this is not a ViewModelStoreOwner")
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            StandAloneContext.koinContext.get(clazz, name ?: "", parameters)
    }
    val provider = ViewModelProvider(storeOwner.viewModelStore, factory)
    return if (name != null) provider.get(name, clazz.java) else provider.get(clazz.java)
}
