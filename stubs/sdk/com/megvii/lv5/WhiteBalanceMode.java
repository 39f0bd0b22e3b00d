// Stand-in for the liveness SDK's white-balance modes (vendor SDK, not served): indexed by the
// session's retry mode, 0 to 4 (LivenessConfig's retryCount is 4 by default, type 7 uses 3).
package com.megvii.lv5;

public enum WhiteBalanceMode {
    MODE0, MODE1, MODE2, MODE3, MODE4
}
