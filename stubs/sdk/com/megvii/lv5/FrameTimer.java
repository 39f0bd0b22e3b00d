// Stand-in for the liveness SDK's detection timer (vendor SDK, not served): counts the detections of a
// session and the milliseconds they took.
package com.megvii.lv5;

public final class FrameTimer {

    public static final FrameTimer instance = new FrameTimer();

    public long startTime;
    public int frames;
    public long totalMillis;

    private FrameTimer() {
    }

    public synchronized void start() {
        startTime = System.currentTimeMillis();
        frames = 0;
        totalMillis = 0;
    }

    public synchronized void record(long millis) {
        frames++;
        totalMillis += millis;
    }
}
