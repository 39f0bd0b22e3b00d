// Stand-in for the liveness SDK's device description (vendor SDK, not served): the User-Agent of its requests and
// the device fields of its first tracking event.
package com.megvii.lv5;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class UserAgentProvider {
    public final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    /**
     * "package/versionCode (Android release; model)".
     */
    public String getUserAgent() {
        String name = context.getPackageName();
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(name, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public Map<String, Object> buildParams(String bizToken) {
        Map<String, Object> map = new HashMap<>();
        map.put("biz_token", bizToken);
        map.put("package", context.getPackageName());
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        return map;
    }
}
