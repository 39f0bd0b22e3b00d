// Stand-in for the liveness SDK's step indicator entry (vendor SDK, not served): 1 done, 0 or 2
// current, -1 still to come.
package com.megvii.detect;

public class StepState {
    public final int state;

    public StepState(int state) {
        this.state = state;
    }
}
