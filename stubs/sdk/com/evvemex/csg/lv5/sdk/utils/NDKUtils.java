// Stand-in for the liveness SDK's native delta-info assembler (JNI, not available here), in plain
// Java: each call gives its values, in call order, as a JSON array.
package com.evvemex.csg.lv5.sdk.utils;

import org.json.JSONArray;

import java.util.Arrays;

public final class NDKUtils {

    private NDKUtils() {
    }

    public static String nativeAssembleDeltaInfo(Object... values) {
        return pack(values);
    }

    public static String nativeAssembleDeltaInfoForUploadLog(Object... values) {
        return pack(values);
    }

    public static String nativeAssembleWhiteBalanceDeltaInfo(Object... values) {
        return pack(values);
    }

    public static String generateRequestDataNative(Object... values) {
        return pack(values);
    }

    private static String pack(Object[] values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value));
        }
        return array.toString();
    }
}
