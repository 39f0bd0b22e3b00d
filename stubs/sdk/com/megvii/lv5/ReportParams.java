// Stand-in for the liveness SDK's upload settings (vendor SDK, not served): what the detection session needs to
// upload its result once the licence is in.
package com.megvii.lv5;

public class ReportParams {
    public String videoKey;
    public String bizToken;
    public String encryptKey;
    public String extra;
    public int polling;
    public String host;
    public int mode;
    public int is_front;
}
