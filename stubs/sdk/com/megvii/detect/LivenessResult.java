// Stand-in for the liveness SDK's detection result (vendor SDK, not served): passed from the engine to the result
// listeners; the tree reads nothing from it.
package com.megvii.detect;

public class LivenessResult {
}
