/*
 * TimerTask that, when it fires, releases the session's detector and reports a liveness failure
 * with the session's result and an empty payload.
 */
package com.megvii.detect;

import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.LivenessSession;

import java.util.TimerTask;

public class LivenessTimeoutTask extends TimerTask {
    public final LivenessSession session;

    public LivenessTimeoutTask(LivenessSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.releaseDetector();
        GlobalConfig.InstanceHolder.instance.onDetectFinished(LivenessEvent.LIVENESS_FAILURE, this.session.getResult(), "".getBytes(), null, null);
    }
}
