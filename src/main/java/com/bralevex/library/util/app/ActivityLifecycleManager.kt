/*
 * Tracks activities in two stacks, using the lifecycle callbacks it implements: activityStack
 * holds each activity from creation to destruction, and foregroundActivityStack holds each one
 * from start to stop. Each stack is guarded by synchronizing on itself, and the helpers read
 * activityStack from oldest at the bottom to newest at the top. When an activity whose simple
 * class name is in mDistinctSet is created, it first finishes an earlier instance of the same
 * class. The finishing helpers only call finish(), and entries leave the stack later, when
 * onActivityDestroyed runs.
 */
package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bralevex.library.log.LogUtil
import java.util.Stack

object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Simple class names limited to one live instance; a newly created one finishes the older
     * instance.
     */
    private val mDistinctSet = mutableSetOf("OrderOperationActivity")

    private fun isDistinct(activity: Activity?): Boolean {
        return activity?.javaClass?.simpleName in mDistinctSet
    }

    /**
     * Returns the oldest stacked activity with the same fully qualified class name, or null; a
     * null argument never matches because stacked entries always have a class name.
     */
    private fun isInStack(activity: Activity?): Activity? {
        synchronized(activityStack) {
            activityStack.forEach { stackActivity ->
                stackActivity?.apply {
                    if (javaClass.name == activity?.javaClass?.name) {
                        return this
                    }
                }
            }
        }
        return null
    }

    /**
     * Non-empty while at least one activity has started and not yet stopped.
     */
    private var foregroundActivityStack = Stack<Activity>()
    // 使用 activity 或者 fragment 的生命周期处理的 强注意 activity 或 fragment 的生命周期和activity life 的加载时序。
    var activityStack = Stack<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activityStack) {
            try {
                // Runs before the push, so any match is an earlier instance and never the new
                // activity.
                val stackActivity = isInStack(activity)
                if (stackActivity != null && isDistinct(activity) && !stackActivity.isFinishing) {
                    stackActivity.finish()
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
            // Runs outside the try, so the activity is pushed even when the lookup or finish
            // throws.
            activityStack.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activityStack) {
            // Drops the entry on destruction so the stack keeps no reference to dead activities.
            activityStack.remove(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(foregroundActivityStack) {
            foregroundActivityStack.add(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(foregroundActivityStack) {
            foregroundActivityStack.remove(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }


    /**
     * Returns the newest undestroyed activity, which may already be finishing.
     */
    fun currentActivity(): Activity? {
        synchronized(activityStack){
            return if (activityStack.size == 0) null else activityStack.lastElement()
        }
    }

    /**
     * Returns the most recently started activity that has not stopped.
     */
    fun getForegroundActivity(): Activity? {
        synchronized(foregroundActivityStack) {
            return if(foregroundActivityStack.isEmpty()) null
            else foregroundActivityStack.peek()
        }
    }

    /**
     * Copies into a new stack, so callers can iterate without holding the lock; finishing and
     * destroyed activities are skipped.
     */
    fun getAliveActivityStack(): Stack<Activity> {
        val stack = Stack<Activity>()
        synchronized(activityStack) {
            activityStack.forEachIndexed { _, activity ->
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    stack.add(activity)
                }
            }
        }
        return stack
    }

    /**
     * 是否处于前台
     * @return Boolean
     */
    fun isForeground(): Boolean {
        synchronized(foregroundActivityStack) {
            return foregroundActivityStack.isNotEmpty()
        }
    }

    /**
     * Returns the entry created just before the first match at an index above 0; for example,
     * stack [A, B, A] with an A argument skips index 0 and returns B.
     */
    fun getLastActivity(clazz: Activity): Activity? {
        synchronized(activityStack) {
            activityStack.forEachIndexed { index, activity ->
                if (clazz.javaClass.canonicalName == activity?.javaClass?.canonicalName && index > 0) {
                    return activityStack[index - 1]
                }
            }
        }
        return null
    }

    fun getLastAliveActivity(): Activity? {
        synchronized(activityStack){
            if(activityStack.size==0) return null
            // The pre-decrement visits indices size-1 down to 0; for example, size 3 checks 2, 1
            // and 0.
            var index = activityStack.size
            while (--index >= 0) {
                val activity = activityStack[index]
                if (activity!=null && !activity.isFinishing && !activity.isDestroyed) {
                    return activity
                }
            }
            return null
        }
    }

    fun getLastAliveActivity(exclude:List<String>): Activity? {
        synchronized(activityStack){
            if(activityStack.size==0) return null
            var index = activityStack.size
            while (--index >= 0) {
                val activity = activityStack[index]
                // Entries in exclude are simple class names and must match exactly.
                if (activity!=null && !activity.isFinishing && !activity.isDestroyed && !(activity.javaClass.simpleName in exclude)) {
                    return activity
                }
            }
            return null
        }
    }

    /**
     * Only requests finish; the stack empties as each onActivityDestroyed runs.
     */
    fun finishAllActivity() {
        synchronized(activityStack) {
            activityStack.forEach {
                it?.finish()
            }
        }
    }

    /**
     * Compares canonical names, so every instance of the argument's class is kept.
     */
    fun finishOthers(clazz: Activity) {
        synchronized(activityStack) {
            activityStack.forEach {
                if (clazz.javaClass.canonicalName != it?.javaClass?.canonicalName) {
                    it?.finish()
                }
            }
        }
    }

    /**
     * Uses exact class equality, so subclasses of listed classes are still finished.
     */
    fun clearStackExcept(list: List<Class<out Activity>>) {
        synchronized(activityStack) {
            activityStack.forEach {
                if (it != null && !list.contains(it.javaClass)) {
                    it.finish()
                }
            }
        }
    }

    fun clearStackExceptStr(list: List<String>) {
        synchronized(activityStack) {
            activityStack.forEach {
                if (it?.javaClass?.simpleName !in list) {
                    it?.finish()
                }
            }
        }
    }

    fun finishActivity(clazz: Activity) {
        synchronized(activityStack) {
            activityStack.forEach {
                if (clazz.javaClass.canonicalName == it?.javaClass?.canonicalName) {
                    // Finishes the passed activity, not the matched entry, and only when its class
                    // is present in the stack.
                    clazz.finish()
                    return
                }
            }
        }
    }

}
