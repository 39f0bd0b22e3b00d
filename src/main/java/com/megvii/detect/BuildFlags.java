/*
 * Holds three static boolean flags shared process-wide, each starting false.
 */
package com.megvii.detect;

public class BuildFlags {
    public static boolean running;
    public static boolean collecting;
    public static boolean dynamicMode;
}
