// Stand-in for the app's backend, for runs and tests on this machine: the health report endpoints.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Health reports (jobs J56-J58). The rule (HealthReportRuleBean: enable, rule = field -> 1 required / 0 optional,
 * customRules) is answered by HomeRoutes' drivers/health/rule row through rule(s); drivers/health/insert stores a
 * report (CovidReportEditRequestBean's fields plus id, uid, status 0 = under review, 1 = passed, 2 = failed, remark)
 * after checking the rule's required fields and the temperature (35-45); queryStatus, query and queryBefor answer
 * from the stored reports (by id, or the driver's latest); count is the complaints the driver has left;
 * web/checkFace answers a mask photo's status (2 = accepted, unless a test set another for that photo).
 */
public final class HealthRoutes {

    static final class State {
        final Map<String, Integer> rule = new LinkedHashMap<>();
        final List<Map<String, Object>> customRules = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        final Map<String, Integer> complaintsLeft = new LinkedHashMap<>();  // uid -> count
        final Map<String, Integer> faceStatus = new LinkedHashMap<>();      // photo key -> status
    }

    private static final Map<BackendServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private HealthRoutes() {
    }

    static State state(BackendServer s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    /** The data of drivers/health/rule (HomeRoutes' row). */
    static Map<String, Object> rule(BackendServer s, boolean enable) {
        State st = state(s);
        synchronized (st) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enable", enable);
            data.put("rule", new LinkedHashMap<>(st.rule));
            data.put("customRules", new ArrayList<>(st.customRules));
            return data;
        }
    }

    public static void register(BackendServer s) {
        State st = state(s);
        s.route("POST", "app-bff/v1/drivers/health/insert", c -> {
            Driver d = c.driver();
            JsonElement body = c.request.json();
            if (!body.isJsonObject()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "参数错误");
            JsonObject report = body.getAsJsonObject().deepCopy();
            synchronized (st) {
                for (Map.Entry<String, Integer> f : st.rule.entrySet()) {
                    if (f.getValue() == 1 && (!report.has(f.getKey()) || report.get(f.getKey()).isJsonNull()
                            || report.get(f.getKey()).getAsString().isEmpty())) {
                        throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 " + f.getKey());
                    }
                }
                if (report.has("temperature") && !report.get("temperature").isJsonNull()) {
                    double t = Double.parseDouble(report.get("temperature").getAsString());
                    if (t < 35 || t > 45) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "体温异常");
                }
                if ("1".equals(c.request.field("type"))) {
                    int left = st.complaintsLeft.getOrDefault(d.uid, 0);
                    if (left <= 0) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "申诉次数已用完");
                    st.complaintsLeft.put(d.uid, left - 1);
                }
                report.addProperty("id", "H" + (st.reports.size() + 1));
                report.addProperty("uid", d.uid);
                report.addProperty("status", 0);
                st.reports.add(report);
                return Map.of("id", report.get("id").getAsString());
            }
        });
        s.route("GET", "app-bff/v1/drivers/health/queryStatus", c -> {
            JsonObject r = find(st, c.driver(), c.query("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", r == null ? null : r.get("status").getAsInt());
            data.put("remark", r == null || !r.has("remark") || r.get("remark").isJsonNull() ? null : r.get("remark").getAsString());
            return data;
        });
        s.route("GET", "app-bff/v1/drivers/health/count", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                return Map.of("count", st.complaintsLeft.getOrDefault(uid, 0));
            }
        });
        s.route("GET", "app-bff/v1/drivers/health/query", c -> {
            JsonObject r = find(st, c.driver(), c.query("id"));
            if (r == null) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "申报不存在");
            return r;
        });
        s.route("GET", "app-bff/v1/drivers/health/queryBefor", c -> find(st, c.driver(), null));
        s.route("GET", "app-bff/v1/web/checkFace", c -> {
            c.driver();
            String url = c.query("url");
            synchronized (st) {
                return Map.of("status", url == null || url.isEmpty() ? 0 : st.faceStatus.getOrDefault(url, 2));
            }
        });
    }

    /** The driver's report with the id, or (no id) the latest one; null when none. */
    private static JsonObject find(State st, Driver d, String id) {
        synchronized (st) {
            for (int i = st.reports.size() - 1; i >= 0; i--) {
                JsonObject r = st.reports.get(i);
                if (!d.uid.equals(r.get("uid").getAsString())) continue;
                if (id == null || id.isEmpty() || id.equals(r.get("id").getAsString())) return r;
            }
            return null;
        }
    }

    // ---- seeding, for tests and runners ----

    /** Turns health reports on and asks for a field of the form (CovidReportEditRequestBean's name): 1 required, 0 optional. */
    public static void ask(BackendServer s, String field, int status) {
        State st = state(s);
        HomeRoutes.State home = HomeRoutes.state(s);
        synchronized (home) {
            home.healthReport = true;
        }
        synchronized (st) {
            st.rule.put(field, status);
        }
    }

    /** The reviewer's verdict on a report: 1 passed, 2 failed with the remark. */
    public static void review(BackendServer s, String id, int status, String remark) {
        State st = state(s);
        synchronized (st) {
            for (JsonObject r : st.reports) {
                if (id.equals(r.get("id").getAsString())) {
                    r.addProperty("status", status);
                    r.addProperty("remark", remark);
                }
            }
        }
    }

    /** How many complaints (re-reports of type 1) the driver has left. */
    public static void allowComplaints(BackendServer s, String uid, int count) {
        State st = state(s);
        synchronized (st) {
            st.complaintsLeft.put(uid, count);
        }
    }

    /** What the mask check answers for an uploaded photo key (0 no face, 1 no mask, 2 accepted, 3 badly worn). */
    public static void faceStatus(BackendServer s, String photoKey, int status) {
        State st = state(s);
        synchronized (st) {
            st.faceStatus.put(photoKey, status);
        }
    }

    /** The reports the stand-in stored, oldest first. */
    public static List<JsonObject> reports(BackendServer s) {
        State st = state(s);
        synchronized (st) {
            return new ArrayList<>(st.reports);
        }
    }
}
