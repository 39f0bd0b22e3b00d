// Stand-in for the liveness SDK's detect-status callback (vendor SDK, not served): receives each result the native
// engine produces for a frame it read itself, with that frame.
package com.evvemex.csg.lv5.sdk.detect;

import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;

public interface IDetectStatusCallback {
    void onDetectResult(LivenessDetectResult result, byte[] source);
}
