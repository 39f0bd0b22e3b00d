// Stand-in for the liveness SDK's audio track (vendor SDK, not served; no microphone or encoder here):
// joins a VideoRecorder as a track, so it starts, stops and reports with it; nothing feeds it frames,
// so it writes nothing.
package com.megvii.detect;

import com.megvii.lv5.FrameRecorder;
import com.megvii.lv5.VideoRecorder;

public class AudioEncoder extends FrameRecorder {

    public final int sampleRate;
    public final int channelCount;

    public AudioEncoder(VideoRecorder owner, Listener listener, int sampleRate, int channelCount) {
        super(owner, listener);
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
