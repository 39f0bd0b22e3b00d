// Stand-in for the liveness SDK's image callback (vendor SDK, not served): the images and verify bytes of a passed
// detection of liveness type 3.
package com.megvii.detect;

import java.util.HashMap;

public interface ResultCallback3 {
    void onResult(HashMap<String, byte[]> images, byte[] verify);
}
