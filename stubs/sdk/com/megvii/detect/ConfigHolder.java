// Stand-in for the liveness SDK's page settings (vendor SDK, not served): camera autofocus, and whether back leaves
// the detection page without asking.
package com.megvii.detect;

public class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public boolean autoFocus = true;
    public boolean enabled;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }
}
