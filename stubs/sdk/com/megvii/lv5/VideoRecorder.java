// Stand-in for the liveness SDK's video recorder (vendor SDK, not served; no media encoder here): the
// file filesDir/.tempfiles/<name> that its tracks (FrameRecorder) write, started and stopped together.
package com.megvii.lv5;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoRecorder {

    public RecordType type = RecordType.AllFrames;
    public int bitrate;
    /** The video track, set by RecorderBinding. */
    public FrameRecorder recorder;
    public final String videoFilePath;
    final List<FrameRecorder> tracks = new ArrayList<>();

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
        for (FrameRecorder track : tracks) {
            track.start();
        }
    }

    public void stop() {
        for (FrameRecorder track : tracks) {
            track.stop();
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
