// Stand-in for the liveness SDK's response listener (vendor SDK, not served): told once, with the biz token,
// of the response wrapper a session built (LivenessSession.notifyResponse).
package com.megvii.lv5;

public interface ResponseListener {
    void onResponse(String bizToken, ReponseWrapper wrapper);
}
