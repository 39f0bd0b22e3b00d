// Stand-in for the liveness SDK's detection-screen callback (vendor SDK, not served): marks the
// screens that take a detection's events.
package com.megvii.detect;

public interface LivenessCallback {
}
