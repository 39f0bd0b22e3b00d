// Stand-in for the liveness SDK's track recorder (vendor SDK, not served; no media encoder here): a
// track of a VideoRecorder, reading a FaceDataCache cache from its start. Callers put frames in the
// cache, count them in frameCount and notify lock; a worker thread appends them, raw NV21, to the
// recorder's file until stopped, then tells the listener it is released.
package com.megvii.lv5;

import com.evvemex.csg.lv5.lib.jni.FaceDataCache;

import java.io.FileOutputStream;
import java.util.ArrayDeque;

public class FrameRecorder implements Runnable {

    public interface Listener {
        void onStarted(FrameRecorder recorder);

        void onReleased(FrameRecorder recorder);

        void onError(FrameRecorder recorder);
    }

    public final Object lock = new Object();
    public volatile boolean started;
    public volatile boolean stopped;
    public int frameCount;
    public RecordType recordType;
    public final VideoRecorder owner;
    public final Listener listener;
    private int written;
    private ArrayDeque<byte[]> frames;

    public FrameRecorder(VideoRecorder owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    void start() {
        recordType = owner.type;
        frames = FaceDataCache.open(cacheId());
        started = true;
        new Thread(this, "FrameRecorder").start();
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try (FileOutputStream out = new FileOutputStream(owner.videoFilePath, true)) {
            boolean end;
            do {
                int count;
                synchronized (lock) {
                    while (!stopped && written >= frameCount) {
                        lock.wait();
                    }
                    end = stopped;
                    count = frameCount - written;
                    written = frameCount;
                }
                for (byte[] frame : FaceDataCache.take(frames, count)) {
                    out.write(frame);
                }
            } while (!end);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this);
            }
        }
        FaceDataCache.close(cacheId(), frames);
        if (listener != null) {
            listener.onReleased(this);
        }
    }

    /** Batch recorders read the action cache (4), the others the cache of their type's ordinal. */
    private int cacheId() {
        return recordType == RecordType.Batch ? 4 : recordType.ordinal();
    }
}
