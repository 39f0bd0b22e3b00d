// Stand-in for the liveness SDK's HTTP status line (vendor SDK, not served): protocol version, status code, reason.
package com.megvii.detect;

public interface StatusLine {
    ProtocolVersion getProtocolVersion();

    int getStatusCode();

    String getReasonPhrase();
}
