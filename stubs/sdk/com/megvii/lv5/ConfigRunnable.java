// Stand-in for the liveness SDK's settings loader (vendor SDK, not served): loads the liveness settings of this
// process off the main thread while the licence request runs.
package com.megvii.lv5;

import com.megvii.detect.PreferenceStore;

public class ConfigRunnable implements Runnable {
    public final GlobalConfig config;

    public ConfigRunnable(GlobalConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        PreferenceStore.getConfig(config.context);
    }
}
