// Stand-in for the Tencent map SDK (a renderer SDK not run here): records privacy consent and start.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {
    private static boolean agreePrivacy;
    private static boolean started;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) { agreePrivacy = agree; }

    public static void start(Context context) { started = agreePrivacy; }

    public static boolean isStarted() { return started; }
}
