/*
 * Static helpers that each join a tag and message with " === " into a local string.
 */
package com.megvii.detect;

public class LogUtil2 {
    public static void logDebug(String str, String str2) {
        String message = str + " === " + str2;
    }

    public static void logInfo(String str, String str2) {
        String message = str + " === " + str2;
    }
}
