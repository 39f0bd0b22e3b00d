// Stand-in for the liveness SDK's caller-provided network (vendor SDK, not served): in mode 5 the caller sends the
// SDK's requests itself and answers through the listener; it also takes the detection's uploads.
package com.megvii.lv5;

import com.megvii.detect.ActionListener;

public interface NetworkClient extends UploadHandler {
    void request(String bizToken, int type, String data, ActionListener listener);
}
