/*
 * Holds a static switch for native decoding and declares the native decoder; isNativeSafeEnabled
 * returns true only when the switch is on and the loaded config's matched flag is true.
 */
package com.evvemex.csg.lv5.sdk.safe;

import com.megvii.lv5.LivenessConfig;
import com.megvii.lv5.GlobalConfig;
import com.megvii.detect.PreferenceStore;

public class NativeSafeDataUtil {
    //动态解析标志
    public static boolean nativeEnabled = false;

    public static boolean isNativeSafeEnabled() {
        LivenessConfig consts = PreferenceStore.loadConfig(GlobalConfig.InstanceHolder.
                instance.context);
        return nativeEnabled && consts.matched;
    }

    public static native SafeConfigBean decodeNative(String content, String key, boolean encrypt);
}
