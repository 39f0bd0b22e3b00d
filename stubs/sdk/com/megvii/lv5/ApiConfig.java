// Stand-in for the liveness SDK's cloud request settings (vendor SDK, not served): the host(s) and mode of the
// licence and upload requests, their time-outs and retries, and the library paths to load when bundled ones fail.
package com.megvii.lv5;

import com.megvii.detect.RequestParams;

import java.util.List;

public class ApiConfig extends RequestParams {
    public String host;
    public List<String> hosts;
    public int mode;
    public int maxRetries;
    public int timeoutSeconds;
    public int pollInterval;
    public int retryInterval;
    public String configData;
    public String libPath1;
    public String libPath2;
}
