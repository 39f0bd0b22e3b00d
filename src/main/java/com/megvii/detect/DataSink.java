/*
 * Receives liveness output: onResult and onData deliver outcomes and byte payloads, writeBytes
 * takes raw chunks, and setters pass tag, state, mode, gain, range and size.
 */
package com.megvii.detect;

import java.util.HashMap;

public interface DataSink {

    void onResult(int state, String msg, LivenessResult result,
                  byte[] imageData, byte[] imageRef);

    void onData(HashMap<String, byte[]> data);

    void writeBytes(byte[] data, int off, int len);

    void setTag(String tag);

    void setState(int state);

    void setMode(int mode);

    void setGain(float gain);

    void setRange(int begin, int end);

    void setSize(int width, int height);

}
