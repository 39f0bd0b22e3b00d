// Stand-in for the liveness SDK's liveness types (vendor SDK, not served): the type a private-install detection
// runs, with the liveness_type code the licence config names it by (2 actions, 5 action queue with flash).
package com.megvii.detect;

public enum DetectionMode {
    Active(2),
    Initiative_Flash(5);

    public final int code;

    DetectionMode(int code) {
        this.code = code;
    }
}
