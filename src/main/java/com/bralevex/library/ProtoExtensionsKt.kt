/*
 * These are accessors for protobuf-lite message extensions that return null instead of a value
 * when nothing is there. The single form checks hasExtension first, and the repeated form returns
 * null when index i is at or beyond the extension count.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedMessageLite.GeneratedExtension<M, T>): T? =
    if (hasExtension(extension)) getExtension(extension) else null

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getRepeatedExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
    i: Int
): T? =
    if (i < getExtensionCount(extension)) getExtension(extension, i) else null
