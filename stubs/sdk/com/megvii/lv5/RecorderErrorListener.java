// Stand-in for the liveness SDK's screen recorder error listener (vendor SDK, not served): an error of
// the MediaRecorder ends the service's recording.
package com.megvii.lv5;

import android.media.MediaRecorder;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final MediaProjectionService service;

    public RecorderErrorListener(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        service.stopRecording();
    }
}
