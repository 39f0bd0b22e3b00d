/*
 * Puts the RxJava schedulers behind static methods for Java callers.
 */
package com.bralevex.library

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * The RxJava schedulers the app uses, in one place.
 */
object RxSchedulers {

    @JvmStatic
    fun computation(): Scheduler = Schedulers.computation()

    /**
     * from and fromExecutor both wrap the executor with Schedulers.from, so they behave the same.
     */
    @JvmStatic
    fun from(executor: Executor): Scheduler = Schedulers.from(executor)

    @JvmStatic
    fun fromExecutor(executor: Executor): Scheduler = Schedulers.from(executor)
}
