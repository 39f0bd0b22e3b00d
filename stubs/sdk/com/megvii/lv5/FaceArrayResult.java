// Stand-in for the liveness SDK's collected-frames result (vendor SDK, not served): what the native engine's
// nativeFinishCollect hands back; LivenessSession only checks it for null.
package com.megvii.lv5;

public class FaceArrayResult {
}
