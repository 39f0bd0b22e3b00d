/*
 * Routes calls made on an RpcManager proxy to the same-named method of the given api object, found
 * by reflection, and subscribes to the Observable it returns through exec. Each call's plain
 * arguments become a string; when it matches the one stored from that method's previous call, the
 * Observable cached for that method is reused instead of calling the api again. The three
 * callbacks placed after the last plain argument receive the result, the HTTP error and the API
 * exception.
 */
package com.bralevex.library.baselibrary.rpc

import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.entity.VenusHttpResult
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Observable
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object RpcImplManager {

    /**
     * Last Observable produced for each proxy method, reused when the arguments string repeats.
     */
    private val methodSingleCache = ConcurrentHashMap<Method, Observable<out VenusHttpResult<Any>>>()
    /**
     * Arguments string from the latest call of each proxy method; getApiArgs overwrites it on
     * every call.
     */
    private val methodStrSecretCache = ConcurrentHashMap<Method, String>()

    /**
     * Returns the index of the last non-function argument, the non-function arguments and their
     * length-prefixed concatenated toString. With no non-function arguments the index stays -1.
     */
    private fun getApiArgs(args: Array<out Any>?, method: Method): Triple<Int, List<Any>?, String> {
        var cbFunIndex = -1
        var argsList: MutableList<Any>? = null
        args?.let {
            argsList = ArrayList()
            for ((index, arg) in it.withIndex()) {
                if (arg !is Function<*>) {
                    cbFunIndex = index
                    argsList!!.add(arg)
                }
            }
        }

        // Length prefixes keep joins distinct: arguments 12 and 3 give "2:121:3", while 1 and 23
        // give "1:12:23".
        val argsStr = buildString {
            argsList?.forEach {
                val s = it.toString()
                append(s.length).append(':').append(s)
            }
        }

        methodStrSecretCache[method] = argsStr

        return Triple(cbFunIndex, argsList, argsStr)
    }


    /**
     * Drops parameters whose type name contains "Function" and calls the same-named method on api
     * with what remains. The result must be an Observable (what the api methods return).
     */
    private fun getApiSingle(apiArgs: List<Any>?, method: Method, api: Any): Observable<out VenusHttpResult<Any>> {
        val types = method.parameterTypes
        // Types are filtered by name so that the lookup below finds the api method, which takes
        // only the plain arguments.
        val parameterTypes = types?.let {
            ArrayList<Class<*>>().apply {
                types.forEach { t ->
                    if (!t.name.contains("Function")) {
                        add(t)
                    }
                }
            }
        }
        val apiMethod = if (parameterTypes.isNullOrEmpty()) {
            api::class.java.getMethod(method.name)
        } else {
            api::class.java.getMethod(method.name, *parameterTypes.toTypedArray())
        }

        return ((if (apiArgs.isNullOrEmpty()) apiMethod.invoke(api) else apiMethod.invoke(api, *apiArgs.toTypedArray())) as Observable<out VenusHttpResult<Any>>)
            .apply {
                methodSingleCache[method] = this
            }
    }

    private fun request(
        single: Observable<out VenusHttpResult<Any>>?,
        lifecycleOwner: LifecycleOwner?,
        args: Array<out Any>?,
        cbFunIndex: Int
    ) {
        // Callbacks are taken by position: for arguments (5, "ab", onSuccess, onError, onApiError)
        // cbFunIndex is 1, so indices 2, 3 and 4 are read.
        single?.exec(
            lifecycleOwner,
            args?.get(cbFunIndex + 1) as (Any?) -> Unit,
            args?.get(cbFunIndex + 2) as (VenusHttpError) -> Unit,
            args?.get(cbFunIndex + 3) as (VenusApiException) -> Unit
        )
    }

    fun init(api: Any) {
        RpcManager.get().init(object : RpcManager.InitListener {
            override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
                // The foreground activity is passed to exec only when it is a LifecycleOwner;
                // otherwise null is passed.
                val currentActivity = ActivityLifecycleManager.currentActivity()
                LogUtil.i("RpcImplManager currentActivity = $currentActivity")
                val lifecycleOwner = if (currentActivity is LifecycleOwner) {
                    currentActivity
                } else {
                    null
                }

                // Read before getApiArgs runs, because that call replaces the stored string with
                // the current one.
                val oldArgsStr = methodStrSecretCache[method]

                val (cbFunIndex, apiArgs, argsStr) = getApiArgs(args, method)

                if (oldArgsStr == argsStr) {
                    val single = methodSingleCache[method]
                    request(single, lifecycleOwner, args, cbFunIndex)
                } else {
                    val single = getApiSingle(apiArgs, method, api)
                    request(single, lifecycleOwner, args, cbFunIndex)
                }
                // The proxied call itself always returns null; results arrive only through the
                // callbacks.
                return null
            }
        })
    }
}
