// Stand-in for the liveness SDK's screen state holder (vendor SDK, not served): the fold state the detection page found.
package com.megvii.detect;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    public ExpandMode foldState = ExpandMode.Normal;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
