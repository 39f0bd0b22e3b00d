// Stand-in for the liveness SDK's detection result (vendor SDK, not served): the files a passed detection leaves
// behind, passed from the engine to the result listeners.
package com.megvii.detect;

public class LivenessResult {
    public String videoPath;
    public String imagePath;
    /** The liveness file. */
    public String filePath;
}
