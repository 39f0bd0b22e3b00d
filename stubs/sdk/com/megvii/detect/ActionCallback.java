// Stand-in for the liveness SDK's network client of mode 5 (vendor SDK, not served): requests go to the app
// through the entry's error listener (LivenessEntry.reportError), types 1 and 2 as they are, others as -1.
package com.megvii.detect;

import com.megvii.lv5.NetworkClient;

public class ActionCallback implements NetworkClient {
    public final LivenessCallback2 callback;

    public ActionCallback(LivenessCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void request(String token, int type, String data, ActionListener listener) {
        ErrorListener2 entry = callback.session;
        if (entry != null) {
            entry.reportError(token, type == 1 || type == 2 ? type : -1, data, new ResultCallback() {
            });
        }
    }
}
