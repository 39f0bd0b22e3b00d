// Stand-in for the liveness SDK's response wrapper (vendor SDK, not served): carries the response holder
// that matches the session's liveness type, built by LivenessSession.buildLivenessType.
package com.megvii.lv5;

import com.megvii.detect.*;

public class ReponseWrapper {
    public HttpResponseHolder response;
}
