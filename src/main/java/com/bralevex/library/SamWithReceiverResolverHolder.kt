/*
 * Holds the given resolvers and a cache from u5230 keys to u48d6 values, created by the storage
 * manager.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.u5230
import kotlin.reflect.jvm.internal.impl.types.u48d6

class SamWithReceiverResolverHolder(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : SamResolver {
    private val typeCache =
        storageManager.createCache<u5230, u48d6>()
}
