// Stand-in for the app's backend, for runs and tests on this machine: the home and work-status endpoints.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The home console and going online (jobs J8-J15): tools, today's summary (from the trips a run finishes), TTS
 * texts, health-report rule, navigation switch, current order, the enterprise protocol (type 101, version, status
 * 1 = signed), tiredness, face check, mixed scheduling (the safety video lies in the COS stand-in's files). State per server is kept here; cars/start and cars/stop
 * (BackendServer) change the work status. HomeRoutes.register(server) adds the rows; the static methods seed.
 */
public final class HomeRoutes {

    /** What one server keeps for the home endpoints. */
    static final class State {
        final List<Map<String, Object>> tools = new ArrayList<>();
        final Map<String, BigDecimal[]> today = new LinkedHashMap<>();        // uid -> count, amount, hours
        final Map<String, Integer> protocolSigned = new LinkedHashMap<>();    // uid -> signed version
        int protocolVersion = 0;                                              // 0: no protocol to sign
        final Map<String, Boolean> faceNeeded = new LinkedHashMap<>();        // uid -> face check asked
        final Map<String, String> penalty = new LinkedHashMap<>();            // uid -> penalty message
        final Map<String, String> tired = new LinkedHashMap<>();              // uid -> alert message
        final Map<String, Integer> schedulingAlert = new LinkedHashMap<>();   // uid -> alertState
        boolean healthReport = false;
        boolean otherNavigation = true;
        String driverOut = null;
    }

    private static final Map<BackendServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private HomeRoutes() {
    }

    static State state(BackendServer s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    public static void register(BackendServer s) {
        State st = state(s);
        s.route("GET", "app-bff/v1/query/tool", c -> {
            c.driver();
            synchronized (st) {
                return new ArrayList<>(st.tools);
            }
        });
        s.route("GET", "app-bff/v1/today", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                BigDecimal[] t = st.today.getOrDefault(uid, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderCount", t[0].intValue());
                data.put("amount", t[0].signum() == 0 ? null : t[1]); // no trips: the sum over none is null
                data.put("time", t[2]);
                return data;
            }
        });
        s.route("GET", "app-bff/v1/voiceContent", c -> {
            c.driver();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverOut", st.driverOut);
            return data;
        });
        s.route("GET", "app-bff/v1/drivers/health/rule", c -> {
            c.driver();
            return HealthRoutes.rule(s, st.healthReport);
        });
        s.route("GET", "app-bff-common/v1/nevigation/other/enable/{cityCode}", c ->
                Map.of("otherNevigationSwitchEnable", st.otherNavigation));
        s.route("GET", "app-bff/v1/drivers/orders/current", c -> s.currentOrder(c.driver()));
        s.route("GET", "app-bff/v1/driver_protocol/content", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                Map<String, Object> data = new LinkedHashMap<>();
                if (st.protocolVersion > 0) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("protocolType", 101);
                    p.put("protocolUrl", s.baseUrl() + "web/protocol/101/" + st.protocolVersion);
                    p.put("protocolVersion", st.protocolVersion);
                    p.put("status", st.protocolSigned.getOrDefault(uid, 0) >= st.protocolVersion ? 1 : 0);
                    data.put("101", p);
                }
                return data;
            }
        });
        s.route("POST", "app-bff/v1/driver_protocol/save", c -> {
            String uid = c.driver().uid;
            if (!"101".equals(c.required("protocolType"))) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "协议类型错误");
            int version = Integer.parseInt(c.required("protocolVersion"));
            synchronized (st) {
                if (version != st.protocolVersion) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "协议版本已更新");
                if ("1".equals(c.request.field("status"))) st.protocolSigned.put(uid, version);
            }
            return true;
        });
        s.route("GET", "app-bff/v1/prevent/tired/queryTiredStateAndNotify", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                String alert = st.tired.get(uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tired", alert != null);
                data.put("alertMessage", alert);
                return data;
            }
        });
        s.route("GET", "app-bff/v1/faceId/needVerify", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                String penalty = st.penalty.get(uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("inPenalty", penalty != null);
                data.put("msg", penalty);
                data.put("needVerify", st.faceNeeded.getOrDefault(uid, false));
                data.put("faceAuthorized", !FaceRoutes.of(s).agreementPending.contains(uid));
                return data;
            }
        });
        s.route("GET", "app-bff/v1/driver_status/mixeddispatch/info", c -> {
            Driver d = c.driver();
            synchronized (st) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("driverNo", d.uid);
                data.put("alertState", st.schedulingAlert.getOrDefault(d.uid, 0));
                data.put("title", "混合调度");
                data.put("message", "同意后将为您派送合作平台的订单");
                data.put("buttonText", "同意");
                return data;
            }
        });
        s.route("POST", "app-bff/v1/driver_status/mixeddispatch/agree", c -> {
            String uid = c.driver().uid;
            synchronized (st) {
                st.schedulingAlert.put(uid, 0);
            }
            return true;
        });
    }

    // ---- seeding, for tests and runners ----

    /** A tool of home's grid; appCode/skipId say what a tap opens. */
    public static void addTool(BackendServer s, String title, int appCode, String skipId) {
        State st = state(s);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", title);
        t.put("icon", s.baseUrl() + "file/tool/" + st.tools.size() + ".png");
        t.put("appCode", appCode);
        t.put("skipId", skipId);
        synchronized (st) {
            st.tools.add(t);
        }
    }

    /** A trip the driver finished today: adds to today's count, amount (yuan) and online hours. */
    public static void finishTrip(BackendServer s, String uid, String amount, String hours) {
        State st = state(s);
        synchronized (st) {
            BigDecimal[] t = st.today.computeIfAbsent(uid, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            t[0] = t[0].add(BigDecimal.ONE);
            t[1] = t[1].add(new BigDecimal(amount));
            t[2] = t[2].add(new BigDecimal(hours));
        }
    }

    /** Hours the driver has been online today without finishing a trip. */
    public static void addOnlineHours(BackendServer s, String uid, String hours) {
        State st = state(s);
        synchronized (st) {
            BigDecimal[] t = st.today.computeIfAbsent(uid, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            t[2] = t[2].add(new BigDecimal(hours));
        }
    }

    /** Publishes a new version of protocol 101: every driver must sign it before going online. */
    public static void publishProtocol(BackendServer s, int version) {
        State st = state(s);
        synchronized (st) {
            st.protocolVersion = version;
        }
    }

    /** Whether other navigation apps may be chosen (nevigation/other/enable). */
    public static void allowOtherNavigation(BackendServer s, boolean allowed) {
        State st = state(s);
        synchronized (st) {
            st.otherNavigation = allowed;
        }
    }

    /** Whether the driver has signed the current protocol 101. */
    public static boolean protocolSigned(BackendServer s, String uid) {
        State st = state(s);
        synchronized (st) {
            return st.protocolVersion == 0 || st.protocolSigned.getOrDefault(uid, 0) >= st.protocolVersion;
        }
    }

    /** Asks the face check of the driver before going online (faceId/needVerify). */
    public static void requireFaceCheck(BackendServer s, String uid, boolean needed) {
        State st = state(s);
        synchronized (st) {
            st.faceNeeded.put(uid, needed);
        }
    }

    /** A penalty that keeps the driver from going online (null lifts it). */
    public static void setPenalty(BackendServer s, String uid, String message) {
        State st = state(s);
        synchronized (st) {
            if (message == null) st.penalty.remove(uid); else st.penalty.put(uid, message);
        }
    }

    /** Marks the driver tired (null: rested). */
    public static void setTired(BackendServer s, String uid, String alertMessage) {
        State st = state(s);
        synchronized (st) {
            if (alertMessage == null) st.tired.remove(uid); else st.tired.put(uid, alertMessage);
        }
    }

    /** The work status kept for the driver (0 offline, 1 online, 2 on service). */
    public static int workStatus(BackendServer s, String phone) {
        return s.driver(phone).workStatus;
    }
}
