/*
 * The override is final, so subclasses cannot move a MainTask off the main thread.
 */
package com.bralevex.library.baselibrary.init.task

/**
 * A task that runs on the main thread, inside TaskDispatcher.start.
 */
abstract class MainTask : Task() {
    final override fun runOnMainThread(): Boolean = true
}
