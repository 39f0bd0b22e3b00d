// Stand-in for the face liveness vendor cloud's licence server (not reachable here): it answers the
// licence-and-config request of LivenessManager. It always refuses: no licence is ever handed out, so the
// licence check stays in force and every detection ends in its licence-failure result. Nothing is sent
// over the network; the requests are kept so a run can see what was asked.
package com.megvii.lv5.sdk.manager;

import java.util.ArrayList;
import java.util.List;

public final class LicenceServer {

    /** One answer: HTTP status and JSON body. */
    public static final class Answer {
        public final int status;
        public final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final List<String> requests = new ArrayList<>();

    private LicenceServer() {
    }

    /** POST {host}/faceid/v5/sdk/internal/get_license_and_config with the biz token and request data. */
    public static synchronized Answer getLicenseAndConfig(String host, String bizToken, String data) {
        requests.add(host + "/faceid/v5/sdk/internal/get_license_and_config?biz_token=" + bizToken + "&data=" + data);
        return new Answer(403, "{\"error\":\"AUTHENTICATION_FAIL\"}");
    }

    public static synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }
}
