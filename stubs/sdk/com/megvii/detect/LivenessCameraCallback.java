// Stand-in for the liveness SDK's camera-start callback (vendor SDK, not served): told of an init
// failure or asked to release the face SDK.
package com.megvii.detect;

public interface LivenessCameraCallback {
    void showInitFailure(int code);

    void releaseFaceSdk();
}
