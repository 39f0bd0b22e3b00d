// Stand-in for the liveness SDK's pre-detection result callback (vendor SDK, not served): GlobalConfig ends the
// licence-and-config step through it with the biz token, a code and a message.
package com.megvii.detect;

public interface FinishCallback {
    void onFinish(String bizToken, int code, String message);
}
