// Stand-in for the face liveness SDK's native licence module (JNI, libfinauthlivenessv5Ex, not available
// here), in plain Java. It keeps the licence path and key choice it is given, builds the request context,
// and checks licences: without the vendor's key no licence can be verified, so every licence is refused
// (license_error) and no expiry is ever set. The licence check of the callers stays in force.
package com.evvemex.csg.lv5.lib.jni;

import org.json.JSONObject;

public final class FaceAuth {

    /** Codes as the callers name them: 1 illegal_param, 103 license_error. */
    public static final int OK = 0;
    public static final int ILLEGAL_PARAM = 1;
    public static final int LICENSE_ERROR = 103;

    private static String licencePath;
    private static int cloudPubkey;
    private static long expireTimeSeconds;

    private FaceAuth() {
    }

    public static synchronized void nativeSetLicencePath(String path) {
        licencePath = path;
    }

    public static synchronized void nativeSetCloudPubkey(int which) {
        cloudPubkey = which;
    }

    /** The context sent with the licence request. */
    public static synchronized String nativeGetContext(String uuid, String device) {
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", uuid);
            json.put("device", device);
            json.put("cloud_pubkey", cloudPubkey);
            json.put("licence_path", licencePath == null ? "" : licencePath);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 0 when the licence is valid; it never is, as the vendor key needed to check it is not here. */
    public static synchronized int nativeSetLicence(String licence) {
        if (licence == null || licence.isEmpty()) {
            return ILLEGAL_PARAM;
        }
        return LICENSE_ERROR;
    }

    /** Expiry (seconds) of the licence set for the given product; 0 while none is set. */
    public static synchronized long nativeGetExpireTime(String product) {
        return expireTimeSeconds;
    }
}
