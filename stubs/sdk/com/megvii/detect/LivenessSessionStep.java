// Stand-in for the liveness SDK's screen-recording callback of a session (vendor SDK, not served): tells the projection service which session the recording belongs to.
package com.megvii.detect;

import com.megvii.lv5.LivenessSession;
import com.megvii.lv5.ScreenRecordCallback;

public class LivenessSessionStep implements ScreenRecordCallback {
    public final LivenessSession session;

    public LivenessSessionStep(LivenessSession session) {
        this.session = session;
    }
}
