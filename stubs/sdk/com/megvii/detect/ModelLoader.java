// Stand-in for the liveness SDK's file and settings helper (vendor SDK, not served): settings the licence step saved, models, files, frames.
package com.megvii.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.megvii.lv5.RecordedFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reads the JSON the licence step saved in preferences; unreadable JSON gives defaults.
 * getFaceConfig maps snake_case keys onto FaceConfig's public, non-static, non-final fields.
 * Booleans take 1 or true, and fields of other types are skipped. The white-balance and exposure
 * settings default to the frame_sequence length for the maximum and to -12 and 12 for the bounds.
 * The file helpers give null, not an exception, on a missing or failed read. rotateNv21 moves each
 * Y byte and each interleaved chroma pair to its turned place. buildZip names entries
 * type/filename and skips files it cannot read.
 */
public class ModelLoader {

    /**
     * The detection settings: the liveness config the licence step saved ("face_liveness_config"),
     * each key_name going to the field keyName; absent keys keep the field's default.
     */
    public static FaceConfig getFaceConfig(Context context) {
        FaceConfig config = new FaceConfig();
        JSONObject json;
        try {
            json = new JSONObject((String) PrefsHelper.get(context, "face_liveness_config", "{}"));
        } catch (Exception e) {
            return config;
        }
        for (Field f : FaceConfig.class.getFields()) {
            String key = f.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
            if (!json.has(key) || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            try {
                Class<?> t = f.getType();
                if (t == boolean.class) f.setBoolean(config, json.optInt(key) == 1 || json.optBoolean(key));
                else if (t == int.class) f.setInt(config, json.optInt(key));
                else if (t == long.class) f.setLong(config, json.optLong(key));
                else if (t == float.class) f.setFloat(config, (float) json.optDouble(key));
                else if (t == double.class) f.setDouble(config, json.optDouble(key));
                else if (t == String.class) f.set(config, json.optString(key));
                else if (t == int[].class) {
                    JSONArray a = json.optJSONArray(key);
                    int[] v = new int[a == null ? 0 : a.length()];
                    for (int i = 0; i < v.length; i++) v[i] = a.optInt(i);
                    f.set(config, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public static String getBizToken(Context context) {
        return PreferenceStore.getBizToken(context);
    }

    /** The licence key the detection page cached (PreferenceStore.cacheLicense). */
    public static String getUserId(Context context) {
        return (String) PrefsHelper.get(context, "license_key", "");
    }

    public static String getDeviceUuid(Context context) {
        return (String) PrefsHelper.get(context, "face_liveness_device_uuid", "");
    }

    public static void saveDeviceUuid(Context context, String uuid) {
        PrefsHelper.put(context, "face_liveness_device_uuid", uuid);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdentifier.getDeviceId(context);
    }

    public static boolean isWhiteBalanceEnabled(Context context) {
        return PreferenceStore.isHdrSupported(context);
    }

    public static boolean isExposureEnabled(Context context) {
        return PreferenceStore.isLockSupported(context);
    }

    /** Frames of the white-balance phase: the length of its frame_sequence. */
    public static int getWbFrameCount(Context context) {
        JSONArray a = info(context, "white_balance_info").optJSONArray("frame_sequence");
        return a == null ? 0 : a.length();
    }

    public static int getExposureFrameCount(Context context) {
        JSONArray a = info(context, "exposure_info").optJSONArray("frame_sequence");
        return a == null ? 0 : a.length();
    }

    public static int getWbMaxFrames(Context context) {
        return info(context, "white_balance_info").optInt("max_frame_count", getWbFrameCount(context));
    }

    public static int getExposureMaxFrames(Context context) {
        return info(context, "exposure_info").optInt("max_frame_count", getExposureFrameCount(context));
    }

    public static int getWbLow(Context context) {
        return info(context, "white_balance_info").optInt("low", -12);
    }

    public static int getWbHigh(Context context) {
        return info(context, "white_balance_info").optInt("high", 12);
    }

    public static int getExposureLow(Context context) {
        return info(context, "exposure_info").optInt("low", -12);
    }

    public static int getExposureHigh(Context context) {
        return info(context, "exposure_info").optInt("high", 12);
    }

    private static JSONObject info(Context context, String key) {
        try {
            return new JSONObject((String) PrefsHelper.get(context, key, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Screen and local video recording need the media projection API (21). */
    public static boolean isSupportLocalVideo(Context context) {
        return PreferenceStore.supportsScreenRecord(context);
    }

    /** A model PreferenceStore.save kept: filesDir/models/TYPE. Null when it is not there. */
    public static byte[] loadModel(Context context, ResourceType type) {
        File f = new File(new File(context.getFilesDir(), "models"), type.name());
        return f.exists() ? readFile(f) : null;
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveBytes(byte[] data, String path) {
        if (data == null || path == null) return;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file != null) PreferenceStore.deleteFile(file);
    }

    /** An NV21 frame turned clockwise by 90, 180 or 270 degrees; other angles return it as it is. */
    public static byte[] rotateNv21(byte[] src, int width, int height, int degrees) {
        if (degrees != 90 && degrees != 180 && degrees != 270) return src;
        byte[] dst = new byte[src.length];
        int frame = width * height;
        boolean swap = degrees != 180;
        int w2 = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = turn(x, y, width, height, degrees);
                dst[p[1] * w2 + p[0]] = src[y * width + x];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int[] q = turn(x / 2, y / 2, width / 2, height / 2, degrees);
                    int from = frame + (y / 2) * width + x;
                    int to = frame + q[1] * w2 + q[0] * 2;
                    dst[to] = src[from];
                    dst[to + 1] = src[from + 1];
                }
            }
        }
        return dst;
    }

    private static int[] turn(int x, int y, int w, int h, int degrees) {
        return degrees == 90 ? new int[]{h - 1 - y, x} : degrees == 180 ? new int[]{w - 1 - x, h - 1 - y} : new int[]{y, w - 1 - x};
    }

    /** A JPEG picture turned by {@code rotation} degrees, as JPEG again. */
    public static byte[] getImageBytes(Context context, byte[] jpeg, int rotation) {
        if (jpeg == null || rotation % 360 == 0) return jpeg;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) return jpeg;
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        turned.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Packs the files into dir/name as a zip with the type name as its comment. The key the vendor
     * seals its pack with is not applied here. Null when the pack could not be written.
     */
    public static File buildZip(String typeName, List<RecordedFile> files, String dir, String name, String key) {
        File out = new File(dir, name);
        out.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            zip.setComment(typeName);
            for (RecordedFile f : files) {
                byte[] data = readFile(new File(f.path));
                if (data == null) continue;
                zip.putNextEntry(new ZipEntry(f.type + "/" + new File(f.path).getName()));
                zip.write(data);
                zip.closeEntry();
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
