package com.bralevex.library

/**
 * The RxJava mapping function.
 */
typealias RxFunction<T, R> = io.reactivex.functions.Function<T, R>
