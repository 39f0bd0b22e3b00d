// Stand-in for the liveness SDK's small helpers (vendor SDK, not served): the screen-recording sizes the delta
// reports, the charset of an HTTP answer, the text style of the tips on small screens, and the upload of the
// screen video, and the local-file record of a detection's answer.
package com.megvii.detect;

import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.HttpClient;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class NetUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static int videoWidth;
    public static int videoHeight;
    public static int videoFps;

    /**
     * The charset parameter of the Content-Type header, e.g. "text/html; charset=gbk" gives "gbk"; else the default.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * The local-file record of a detection's answer; none without an answer (the record carries no field here).
     */
    public static MegliveLocalFileInfo extractBody(ResponseInfo info) {
        return info == null ? null : new MegliveLocalFileInfo();
    }

    /**
     * At most maxLines lines, the text shrinking down to minSp to fit (where the system can shrink it).
     */
    public static void applyStyle(TextView view, int maxLines, int minSp) {
        view.setMaxLines(maxLines);
        int size = (int) (view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity);
        if (Build.VERSION.SDK_INT >= 26) {
            view.setAutoSizeTextTypeUniformWithConfiguration(minSp, Math.max(minSp + 1, size), 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    /**
     * Reads the file now (the caller deletes it next) and posts it to the session's host under its biz token.
     */
    public static void uploadFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            for (int read = 0, n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; read += n) {
            }
        } finally {
            in.close();
        }
        GlobalConfig config = GlobalConfig.InstanceHolder.instance;
        HttpClient.getInstance().uploadData(config.context, config.reportParams.host, config.bizToken, 3, data, null);
    }
}
