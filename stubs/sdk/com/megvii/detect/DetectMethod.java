// Stand-in for the liveness SDK's face-finding method (vendor SDK, not served): detect each frame anew, or track the
// face found before; FaceDetector tells the native engine whether it is Tracker.
package com.megvii.detect;

public enum DetectMethod {
    Detect, Tracker
}
