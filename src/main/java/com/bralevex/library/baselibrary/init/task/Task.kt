/*
 * Subclasses override run and, where needed, dependsOn, needWait and runOnMainThread; the
 * dispatcher reads these to order, schedule and await each task.
 */
package com.bralevex.library.baselibrary.init.task

import android.content.Context
import com.bralevex.library.baselibrary.init.TaskDispatcher

/**
 * One start-up step run by TaskDispatcher. It runs on the dispatcher's executor after every task
 * named by dependsOn has finished. A task whose needWait is true holds TaskDispatcher.await until it
 * is done.
 */
abstract class Task {
    /**
     * The context given to TaskDispatcher.init (the Application).
     */
    @JvmField
    protected val mContext: Context = TaskDispatcher.getContext()

    /**
     * Classes of the tasks that must finish before this one starts.
     */
    open fun dependsOn(): List<Class<out Task>>? = null

    /**
     * An exception thrown here is rethrown from start for a main-thread task and only logged for a
     * background task; either way, dependants are released.
     */
    abstract fun run()

    /**
     * True when TaskDispatcher.await must wait for this task.
     */
    open fun needWait(): Boolean = false

    /**
     * True when the task must run on the main thread.
     */
    open fun runOnMainThread(): Boolean = false
}
