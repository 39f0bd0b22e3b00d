/*
 * Callers chain addTask, call start on the main thread, then call await. init must run before any
 * Task is constructed, because Task reads the context in a field initializer. Completion is
 * tracked with one latch per task class, so each class counts once. A second task of an already
 * added class is skipped by sort.
 */
package com.bralevex.library.baselibrary.init

import android.content.Context
import android.os.Looper
import com.bralevex.library.baselibrary.init.task.Task
import com.bralevex.library.baselibrary.init.utils.DispatcherLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the start-up tasks in dependency order.
 *
 * start() (on the main thread) hands every background task to an executor, where each one first
 * waits for the tasks it depends on, then runs every MainTask in order on the calling thread, so
 * the main looper never has to turn while start() or await() block it. await() returns once every
 * task with needWait() = true has finished (or after WAIT_TIME ms).
 */
class TaskDispatcher private constructor() {

    /**
     * Kept in insertion order, which sort uses to order tasks that have no dependency between
     * them.
     */
    private val tasks = ArrayList<Task>()
    /**
     * One latch per task class, counted down once when that task ends, whether it succeeded or
     * failed; dependants block on it.
     */
    private val finished = HashMap<Class<out Task>, CountDownLatch>()
    /**
     * Replaced in start by a count of the background tasks to wait for. Before start the count is
     * zero, so await returns at once.
     */
    private var needWaitLatch = CountDownLatch(0)

    fun addTask(task: Task): TaskDispatcher {
        tasks.add(task)
        finished[task.javaClass] = CountDownLatch(1)
        return this
    }

    fun start() {
        // Main-thread tasks run inline below, so a call from any other thread throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("TaskDispatcher.start must be called from the main thread")
        }
        val sorted = sort(tasks)
        // Main-thread tasks are left out because they finish before start returns; e.g. three
        // background tasks and one MainTask, all with needWait true, give a count of 3.
        needWaitLatch = CountDownLatch(sorted.count { it.needWait() && !it.runOnMainThread() })
        for (task in sorted) {
            if (!task.runOnMainThread()) {
                // Background tasks are queued first, so they can run while the main-thread tasks
                // execute.
                executor.execute { runTask(task) }
            }
        }
        for (task in sorted) {
            if (task.runOnMainThread()) {
                // A main-thread task that depends on a background task blocks the main thread
                // until that dependency finishes.
                runTask(task)
            }
        }
    }

    fun await() {
        try {
            // A timeout is only logged; await then returns even though some tasks may still be
            // running.
            if (!needWaitLatch.await(WAIT_TIME, TimeUnit.MILLISECONDS)) {
                DispatcherLog.e("await timed out after $WAIT_TIME ms")
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt()
        }
    }

    private fun runTask(task: Task) {
        val name = task.javaClass.simpleName
        try {
            // A dependency that was never added throws, and the catch below handles it like any
            // other task failure.
            task.dependsOn()?.forEach { dependency ->
                val latch = finished[dependency]
                    ?: throw IllegalStateException("$name depends on ${dependency.simpleName}, which was not added")
                // Waits without a timeout; a dependency counts down even when it failed, so its
                // dependants still run.
                latch.await()
            }
            val begin = System.currentTimeMillis()
            task.run()
            DispatcherLog.i("$name finished on ${Thread.currentThread().name} in ${System.currentTimeMillis() - begin} ms")
        } catch (e: Throwable) {
            // Failures of main-thread tasks propagate out of start; failures of background tasks
            // are only logged.
            if (task.runOnMainThread()) throw e
            DispatcherLog.e("$name failed", e)
        } finally {
            // finally releases dependants whether the task ran, failed, or had a missing
            // dependency.
            finished[task.javaClass]?.countDown()
            // Uses the same condition as the count in start, which keeps the latch in step with
            // the tasks counted.
            if (task.needWait() && !task.runOnMainThread()) needWaitLatch.countDown()
        }
    }

    /**
     * Orders the tasks so that each comes after the tasks it depends on, keeping the order in which
     * they were added otherwise. A dependency cycle throws.
     */
    private fun sort(input: List<Task>): List<Task> {
        // Dependencies are looked up by class; a class missing from input is skipped here and
        // fails later in runTask.
        val byClass = input.associateBy { it.javaClass }
        val result = ArrayList<Task>()
        val visiting = HashSet<Class<out Task>>()
        val done = HashSet<Class<out Task>>()
        fun visit(task: Task) {
            val clazz = task.javaClass
            if (clazz in done) return
            // A class still in visiting means the walk has come back to it through its own
            // dependencies; e.g. with A depending on B and B on A, visit(A) leads to visit(B),
            // then to visit(A), which throws.
            if (!visiting.add(clazz)) throw IllegalStateException("Task dependency cycle at ${clazz.simpleName}")
            task.dependsOn()?.forEach { dependency -> byClass[dependency]?.let { visit(it) } }
            visiting.remove(clazz)
            done.add(clazz)
            // A task is added only after all its dependencies (post-order), which yields the
            // dependency-first order.
            result.add(task)
        }
        input.forEach { visit(it) }
        return result
    }

    companion object {
        /**
         * Upper bound in milliseconds for how long await blocks.
         */
        private const val WAIT_TIME = 10_000L
        /**
         * Set by init; getContext, and so every Task construction, throws
         * UninitializedPropertyAccessException if init has not run.
         */
        private lateinit var context: Context
        private val threadCount = AtomicInteger()
        /**
         * Shared by every dispatcher instance. It has at least two threads, otherwise one fewer
         * than the CPU count, e.g. 8 cores give 7. The threads are daemons named init-task-N.
         */
        private val executor: ExecutorService by lazy {
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() - 1)) { runnable ->
                Thread(runnable, "init-task-${threadCount.incrementAndGet()}").apply { isDaemon = true }
            }
        }

        @JvmStatic
        fun init(context: Context) {
            this.context = context
        }

        @JvmStatic
        fun getContext(): Context = context

        /**
         * Each call gives a fresh dispatcher with its own tasks and latches; only the executor and
         * the context are shared.
         */
        @JvmStatic
        fun createInstance(): TaskDispatcher = TaskDispatcher()
    }
}
