// Stand-in for the liveness SDK's config callback (vendor SDK, not served): a private install fetches the
// licence config itself; GlobalConfig hands it the request data and takes the answer through DetectionResult.
package com.megvii.detect;

public interface DetectionCallback {
    void request(String requestData, DetectionResult result);
}
