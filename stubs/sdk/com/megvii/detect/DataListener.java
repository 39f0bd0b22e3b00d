// Stand-in for the liveness SDK's data listener (vendor SDK, not served): takes the data the loading page passes on
// in mode 5.
package com.megvii.detect;

public interface DataListener {
    void onData(byte[] data);
}
