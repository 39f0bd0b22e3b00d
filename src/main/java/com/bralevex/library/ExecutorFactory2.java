/*
 * Static factory for Executor and ScheduledExecutorService instances. It builds a serial wrapper
 * around a caller's executor and a scheduler over an Android Handler, and returns the main-thread,
 * direct, IO and scheduled executors obtained through getInstance() rather than created per call.
 */
package com.bralevex.library;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorFactory2 {

    public static Executor newSerialExecutor(Executor executor) {
        return new NetworkDispatcher(executor);
    }

    public static Executor  newMainThreadExecutor() {
        return MainThreadExecutor.getInstance();
    }

    public static Executor  newDirectExecutor(){
        return DirectExecutor.getInstance();
    }

    /**
     * Each call wraps the handler in a new scheduler, so two calls with the same handler give two
     * distinct services.
     */
    public static ScheduledExecutorService newHandlerScheduler(Handler handler){
        return new HandlerScheduledExecutorService(handler);
    }

    public static Executor newIoExecutor(){
        return IoExecutor.getInstance();
    }

    public static ScheduledExecutorService newScheduledExecutor(){
        return BatteryProvider.getInstance();
    }
}
