// Stand-in for the liveness SDK's tracking events (vendor SDK, not served): builds the JSON events that ActionState logs.
package com.megvii.detect;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class TrackingConfig {
    /** Who reports the next event; callers set it before each one. */
    public static String project = "";
    /** Index of the last event built; the next one gets index + 1. */
    public static int eventIndex;
    public static boolean indexWrapped;
    public static String lastEvent = "";
    /** While set, no event is built (builders return null). */
    public static boolean isDisabled;
    /** The detection page went to the background. */
    public static boolean backgrounded;
    public static final String[] evFailReasons = {"", "ev_unavailable"};

    public static final class Holder {
        public static final TrackingConfig instance = new TrackingConfig();
    }

    /** "pass", 1 gives "pass_blink"; actions 1..4 are blink, open mouth, shake, nod. */
    public static String actionEventName(String prefix, int action) {
        String[] names = {"blink", "open_mouth", "shake", "nod"};
        return action >= 1 && action <= 4 ? prefix + "_" + names[action - 1] : prefix;
    }

    /** A track event with the liveness properties; null while disabled. */
    public JSONObject buildEvent(String event, String bizToken, int liveness) {
        return event(event, bizToken, liveness, ++eventIndex, null);
    }

    /** An event with its own index, for the log of a repeated start. */
    public JSONObject createIndexedEvent(String event, String bizToken, int liveness, int index) {
        return event(event, bizToken, liveness, index, null);
    }

    /** The device profile that opens a log; the map holds its properties and index. */
    public JSONObject buildEvent(Map<String, Object> params) {
        if (isDisabled) return null;
        try {
            JSONObject o = new JSONObject();
            o.put("type", "profile");
            o.put("project", project);
            o.put("event_id", UUID.randomUUID().toString());
            o.put("time", System.currentTimeMillis());
            o.put("properties", new JSONObject(params));
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject buildPassEvent(String event, String bizToken, int liveness, String qualityInfo) {
        return event(event, bizToken, liveness, ++eventIndex, quality(qualityInfo));
    }

    public JSONObject buildQualityEvent(String event, String bizToken, int liveness, int qualityResult, String id, String qualityInfo) {
        JSONObject e = event(event, bizToken, liveness, ++eventIndex, quality(qualityInfo));
        return put(e, "quality_result", qualityResult, "quality_id", id);
    }

    public JSONObject buildMirrorEvent(String event, String bizToken, int liveness, int qualityResult, String id, String qualityInfo, boolean mirror) {
        return put(buildQualityEvent(event, bizToken, liveness, qualityResult, id, qualityInfo), "mirror", mirror, null, null);
    }

    /** The failure of action {@code action}: "fail", 3 gives "fail_shake". */
    public JSONObject buildFailEvent(String prefix, int action, String bizToken, int failType, int detectResult) {
        JSONObject e = event(actionEventName(prefix, action), bizToken, 2, ++eventIndex, null);
        return put(e, "fail_type", failType, "detect_result", detectResult);
    }

    private static JSONObject quality(String info) {
        try {
            return info == null || info.isEmpty() ? null : new JSONObject(info);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject put(JSONObject event, String k1, Object v1, String k2, Object v2) {
        if (event == null) return null;
        try {
            JSONObject p = event.getJSONObject("properties");
            if (k1 != null) p.put(k1, v1);
            if (k2 != null) p.put(k2, v2);
        } catch (Exception ignored) {
        }
        return event;
    }

    private static JSONObject event(String event, String bizToken, int liveness, int index, JSONObject quality) {
        if (isDisabled) return null;
        try {
            JSONObject o = new JSONObject();
            o.put("type", "track");
            o.put("project", project);
            o.put("event_id", UUID.randomUUID().toString());
            o.put("time", System.currentTimeMillis());
            o.put("event", event);
            JSONObject p = new JSONObject();
            p.put("biz_token", bizToken);
            p.put("liveness", liveness);
            p.put("try_times", 0);
            p.put("index", index);
            if (quality != null) p.put("image_quality_param", quality);
            o.put("properties", p);
            lastEvent = event;
            return o;
        } catch (Exception e) {
            return null;
        }
    }
}
