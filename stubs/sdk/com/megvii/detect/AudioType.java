// Stand-in for the liveness SDK's voice tips of the distance check (vendor SDK, not served).
package com.megvii.detect;

public enum AudioType {
    AUDIO_TYPE_NONE, AUDIO_TYPE_SLOWLY_APPROACH, AUDIO_TYPE_HOLD_ON, AUDIO_TYPE_CLOSER, AUDIO_TYPE_FARER
}
