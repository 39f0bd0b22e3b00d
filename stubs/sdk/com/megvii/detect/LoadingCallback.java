// Stand-in for the liveness SDK's network client of the loading page (vendor SDK, not served): mode-5 requests and
// data go to the app instead of over HTTP.
package com.megvii.detect;

import com.megvii.lv5.NetworkClient;

public interface LoadingCallback extends NetworkClient {
    void onData(byte[] data);
}
