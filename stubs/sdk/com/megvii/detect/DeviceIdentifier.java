// Stand-in for the liveness SDK's device id (vendor SDK, not served): the device's Android id, as the delta and the
// licence request report it; empty when the system has none.
package com.megvii.detect;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
