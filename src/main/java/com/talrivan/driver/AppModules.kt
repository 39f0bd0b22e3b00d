/*
 * Registers the app's dependency graph for Koin by hand: each nested object adds bean definitions
 * to the ModuleDefinition it is given, and `modules` exposes the four module lambdas for startup.
 * Dependencies are resolved lazily inside the definition lambdas through
 * `koinContext.instanceRegistry`, always by type with the empty name "". The chain runs from the
 * AppDatabase single, through the MessageDao single and the LxApi single, to the MessageRepository
 * factory. The two view-model factories each pull the shared LxApi.
 */
package com.talrivan.driver

import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.db.MessageDao
import com.bralevex.library.ApiInterceptor
import com.bralevex.library.BindAliPayViewModel
import com.bralevex.library.DriverWorkViewModel
import com.bralevex.library.HttpDnsResolver
import org.koin.core.instance.InstanceRequest
import com.bralevex.library.MessageRepository
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition
import com.bralevex.library.getKoinApplication
import org.koin.dsl.module.module
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.util.json.MoshiFactory
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

object AppModules {
    private val repositoryModule = module(definition = RepositoryModule)
    private val databaseModule = module(definition = DatabaseModule)
    private val apiModule = module(definition = ApiModule)
    private val viewModelModule = module(definition = ViewModelModule)

    private val allModules = listOf(viewModelModule, repositoryModule, apiModule, databaseModule)
    /**
     * Object properties initialize top to bottom, so this line must stay below `allModules`;
     * `createModules` reads that list, and moved above it, it would still be null here.
     */
    private val defaultModules = createModules()

    /**
     * Returns the same list built once at object initialization, so every caller sees identical
     * module lambdas.
     */
    @JvmStatic
    val modules: List<() -> ModuleDefinition>
        get() = defaultModules

    /**
     * Each call builds a fresh ArrayList holding the four modules, so adding or removing entries
     * in the result does not change `modules`.
     */
    @JvmStatic
    fun createModules(): MutableList<() -> ModuleDefinition> = ArrayList<() -> ModuleDefinition>().apply {
        addAll(allModules)
    }

    private object RepositoryModule : Function1<ModuleDefinition, Unit> {
        override fun invoke(module: ModuleDefinition) {
            // As a Factory, every lookup builds a new MessageRepository, resolving its dao and api
            // again at that moment. Both of those are singles, so the instances are shared.
            module.definitions.add(
                BeanDefinition(
                    primaryType = MessageRepository::class,
                    definition = {
                        val dao: MessageDao = module.koinContext.instanceRegistry.resolve(
                            InstanceRequest("", MessageDao::class, null, emptyParameterDefinition())
                        )
                        val api: LxApi = module.koinContext.instanceRegistry.resolve(
                            InstanceRequest("", LxApi::class, null, emptyParameterDefinition())
                        )
                        MessageRepository(dao, api)
                    },
                    kind = Kind.Factory,
                    name = "", isEager = false, allowOverride = false
                )
            )
        }
    }

    private object DatabaseModule : Function1<ModuleDefinition, Unit> {
        override fun invoke(module: ModuleDefinition) {
            // Single with isEager false, so the database is opened on the first request rather
            // than when the module loads. Later requests reuse it.
            module.definitions.add(
                BeanDefinition(
                    primaryType = AppDatabase::class,
                    definition = {
                        AppDatabase.getInstance(module.getKoinApplication())
                    },
                    kind = Kind.Single,
                    name = "", isEager = false, allowOverride = false
                )
            )

            // The AppDatabase lookup runs only when this lambda executes. It therefore depends on
            // the definition above being registered, not on the order of the two `add` calls.
            module.definitions.add(
                BeanDefinition(
                    primaryType = MessageDao::class,
                    definition = {
                        val database: AppDatabase = module.koinContext.instanceRegistry.resolve(
                            InstanceRequest("", AppDatabase::class, null, emptyParameterDefinition())
                        )
                        database.configDao()
                    },
                    kind = Kind.Single,
                    name = "", isEager = false, allowOverride = false
                )
            )
        }
    }

    private object ApiModule : Function1<ModuleDefinition, Unit> {
        override fun invoke(module: ModuleDefinition) {
            // One client is built on first use and shared by the repository and both view models.
            // Interceptor, dispatcher limits, the three timeouts, DNS and Moshi are all applied to
            // the builder before `build`.
            module.definitions.add(
                BeanDefinition(
                    primaryType = LxApi::class,
                    definition = {
                        VenusHttpClientHelper.getInstance()
                            .baseBuilder
                            .addInterceptor(ApiInterceptor())
                            .setDispatcherRequests(64, 32)
                            .setHttpTimeout(10L, 10L, 10L)
                            .setDns(HttpDnsResolver.getInstance())
                            .setMoshi(MoshiFactory.build())
                            .build()
                            .create(LxApi::class.java)
                    },
                    kind = Kind.Single,
                    name = "", isEager = false, allowOverride = false
                )
            )
        }
    }

    private object ViewModelModule : Function1<ModuleDefinition, Unit> {
        override fun invoke(module: ModuleDefinition) {
            // Factory, so each injection gets a new view model holding the shared LxApi.
            val mainViewModel = BeanDefinition<BindAliPayViewModel>(
                primaryType = BindAliPayViewModel::class,
                definition = {
                    val api: LxApi = module.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", LxApi::class, null, emptyParameterDefinition())
                    )
                    BindAliPayViewModel(api)
                },
                kind = Kind.Factory,
                name = "", isEager = false, allowOverride = false
            )
            module.definitions.add(mainViewModel)
            // Adds ViewModel as a secondary type after registration, so this definition also
            // answers lookups by the ViewModel supertype.
            mainViewModel.bind(ViewModel::class)

            val secondaryViewModel = BeanDefinition<DriverWorkViewModel>(
                primaryType = DriverWorkViewModel::class,
                definition = {
                    val api: LxApi = module.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", LxApi::class, null, emptyParameterDefinition())
                    )
                    DriverWorkViewModel(api)
                },
                kind = Kind.Factory,
                name = "", isEager = false, allowOverride = false
            )
            module.definitions.add(secondaryViewModel)
            // Both view-model definitions are now bound to ViewModel as well as to their own
            // types.
            secondaryViewModel.bind(ViewModel::class)
        }
    }
}
