// Stand-in for the liveness SDK's recording type (vendor SDK, not served): AllFrames recorders write
// each frame as it comes (cache of their ordinal), Batch recorders the frames of the action cache.
package com.megvii.lv5;

public enum RecordType {
    AllFrames, Batch
}
