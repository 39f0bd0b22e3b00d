/*
 * Keeps one process-wide RpcManager whose create builds a JDK dynamic proxy for an interface and
 * hands each interface call to the listener set by init. Only one listener is kept, so a later
 * init replaces the earlier one.
 */
package com.bralevex.library.baselibrary.rpc

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class RpcManager {
    private var listener: InitListener? = null


    fun <T> create(service: Class<T>): T {
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf(service),
            object : InvocationHandler {
                override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
                    // Methods declared by Object, such as toString, run on the handler itself
                    // rather than reaching the listener.
                    if (method.declaringClass == Any::class.java) {
                        return method.invoke(this, *(args ?: arrayOf<Any>()))
                    }

                    // Before init has been called, interface calls return null.
                    return listener?.invoke(proxy, method, args)
                }
            }) as T
    }


    fun init(listener: InitListener) {
        this.listener = listener;
    }


    interface InitListener {
        operator fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any?
    }

    companion object {
        @Volatile
        private var instance: RpcManager? = null
        fun get(): RpcManager {
            if (instance == null) {
                synchronized(RpcManager::class.java) {
                    if (instance == null) {
                        instance = RpcManager()
                    }
                }
            }
            return instance!!
        }
    }
}
