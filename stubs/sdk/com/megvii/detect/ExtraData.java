// Stand-in for the liveness SDK's option marks (vendor SDK, not served): which options the caller set itself.
package com.megvii.detect;

import java.io.Serializable;

public class ExtraData implements Serializable {
    public boolean enabled;
    public boolean debugMode;
    public boolean quality;
    public boolean retryCount;
    public boolean recording;
}
