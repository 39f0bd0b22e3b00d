// Stand-in for the liveness SDK's native delta module (JNI, not available here), in plain Java: it
// packs the delta parts as a JSON array without sealing them (the vendor's key is not here), decodes
// nothing (no key, no cipher: an empty result), and passes no white-balance or exposure check.
package com.evvemex.csg.lv5.lib.jni;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

public final class FaceDelta {

    private FaceDelta() {
    }

    /** The action log, the delta info and the extra part, as a JSON array in UTF-8. */
    public static byte[] getDeltaWithoutVideo(boolean flag, String actionLog, String deltaInfo, String extra) {
        return new JSONArray().put(actionLog).put(deltaInfo).put(extra).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The request data as given: sealing it needs the vendor's key. */
    public static byte[] encodeDelta(boolean flag, byte[] data) {
        return data;
    }

    /** Empty: decoding needs the vendor's key and cipher, which are not here. */
    public static byte[] decodeParameter(boolean isPrivate, String key, byte[] data) {
        return new byte[0];
    }

    /** False: the engine that checks the frame is not here. */
    public static boolean checkWhite(byte[] data, int width, int height, int low, int high) {
        return false;
    }

    /** False: the engine that checks the frame is not here. */
    public static boolean checkExposure(byte[] data, int width, int height, int low, int high) {
        return false;
    }
}
