// Stand-in for the liveness SDK's reporter of mode 5 (vendor SDK, not served): the app's own channel for the
// reports and data the SDK would otherwise upload itself.
package com.megvii.detect;

public interface ResultReporter extends DataListener {
    void report(String sessionId, int code, String message, ReportCallback callback);
}
