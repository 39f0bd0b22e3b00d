// Stand-in for the liveness SDK's fold state (vendor SDK, not served): how far a foldable screen is open. The order counts.
package com.megvii.detect;

public enum ExpandMode {
    Normal, HALF_EXPAND, FULL_EXPAND
}
