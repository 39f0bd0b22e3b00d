// Stand-in for the liveness SDK's video recorder (vendor SDK, not served; no media encoder here): the
// file filesDir/.tempfiles/<name> that its video track (RecorderBinding) writes.
package com.megvii.lv5;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {

    public RecordType type = RecordType.AllFrames;
    public int bitrate;
    /** The video track, set by RecorderBinding. */
    public FrameRecorder recorder;
    public final String videoFilePath;

    public VideoRecorder(Context context, String name) {
        File dir = new File(context.getFilesDir(), ".tempfiles");
        dir.mkdirs();
        videoFilePath = new File(dir, name).getAbsolutePath();
    }

    /** Starts the file empty; IOException when it cannot be written. */
    public void prepare() throws IOException {
        File file = new File(videoFilePath);
        if ((file.exists() && !file.delete()) || !file.createNewFile()) {
            throw new IOException("cannot write " + videoFilePath);
        }
    }

    public void start() {
        if (recorder != null) {
            recorder.start();
        }
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    /** A batch of count frames is in the action cache: the video track writes them. */
    public void setFrameCount(int count) {
        if (recorder != null) {
            synchronized (recorder.lock) {
                recorder.frameCount += count;
                recorder.lock.notifyAll();
            }
        }
    }
}
