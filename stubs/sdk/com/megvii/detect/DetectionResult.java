// Stand-in for the liveness SDK's config answer (vendor SDK, not served): the config data a DetectionCallback got.
package com.megvii.detect;

public interface DetectionResult {
    void onGetConfig(String configData);
}
