// Stand-in for the liveness SDK's liveness kind (vendor SDK, not served): each kind with the liveness_type code
// the config carries (1 and 3 open the flash screen, 2 the action screen, 5 action with flash, 7 distance flash).
package com.megvii.detect;

public enum HttpResponseHolder {
    Flash(1), Active(2), Flash3(3), Initiative_Flash(5), Distance_Flash(7);

    public final int code;
    public String info;
    public String sessionId;

    HttpResponseHolder(int code) {
        this.code = code;
    }
}
