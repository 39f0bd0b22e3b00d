/*
 * A worker loop that consumes a pending-frame counter guarded by a shared lock. It waits while no
 * frames are pending and exits when stopped is set or the thread is interrupted. createAndStart
 * starts the thread and blocks until run has reset the state and signalled. Other threads must
 * change stopped or pendingFrames while holding lock, then call notifyAll to wake the loop.
 */
package com.megvii.detect;

import android.text.TextUtils;

public final class RenderThread implements Runnable {
    public final Object lock = new Object();

    public PlaceholderHolder outputSurface;

    public FrameSource.SourceListener sourceListener;

    public FrameSource inputSource;

    public float[] matrix = new float[32];

    public boolean stopped;

    public int pendingFrames;

    @Override
    public final void run() {
        final RenderThread thiz = this;
        synchronized (lock) {
            thiz.stopped = false;
            thiz.pendingFrames = 0;
            lock.notifyAll();
        }
        while (true) {
            boolean available;
            synchronized (lock) {
                if (thiz.stopped) { // stop now?
                    break;
                }
                // Each pass takes one pending frame and loops straight back, so a backlog drains
                // one frame per iteration.
                available = thiz.pendingFrames > 0;
                if (available) {
                    thiz.pendingFrames--;
                }
            }
            if (available) { // now available?
                continue;
            }
            synchronized (lock) {
                try {
                    // The condition is checked again under the lock because state may change
                    // between the two synchronized blocks; without this, a notify already sent
                    // could be missed and the thread would wait forever.
                    if (!thiz.stopped && thiz.pendingFrames <= 0) {
                        lock.wait();
                    }
                } catch (final InterruptedException e) {
                    break;
                }
            }
        } // end of while
        // On exit, stopped is set to true and waiters are woken so that threads waiting on lock
        // can see the shutdown.
        synchronized (lock) {
            thiz.stopped = true;
            thiz.releaseResources();
            lock.notifyAll();
        }
    }

    public final void releaseResources() {

        if (sourceListener != null) {
            throw null;
        }

        if (outputSurface != null) {
            throw null;
        }

        if (inputSource != null) {
            throw null;
        }

    }

    public static final RenderThread createAndStart(final String name) {
        final RenderThread thiz = new RenderThread();
        // The lock is held before the thread starts, so run's first notifyAll can't fire until
        // wait has released the lock, and no signal is lost. An interrupt is swallowed, and the
        // method then returns without confirmation.
        synchronized (thiz.lock) {
            final Thread thread = new Thread(thiz,
                    TextUtils.isEmpty(name) ? "RenderHandler"
                            : name);
            thread.start();

            try {
                thiz.lock.wait();
            } catch (final InterruptedException e) {

            }
        }

        return thiz;
    }
}
