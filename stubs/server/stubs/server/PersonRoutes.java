// Stand-in for the app's backend, for runs and tests on this machine: the personal centre and order preference endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The personal centre endpoints of the backend stand-in (jobs J28–J33): activity banners, the profile audit
 * result (UserInfoAudit fields), the health-report rule, certificate photos by type (DriversPhoto), and the
 * driver protocols by entry number (DriverProtocolResponse). State is kept per server and per driver uid;
 * PersonRoutes.of(server) gives the seeding methods.
 */
public final class PersonRoutes {

    private static final Map<BackendServer, PersonRoutes> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    /** PersonalActivitiesResponse rows: pictureUrl, jumpUrl, title. */
    public final List<Map<String, Object>> activities = new ArrayList<>();
    /** UserInfoAudit by driver uid; a driver without one gets null data. */
    public final Map<String, Map<String, Object>> audits = new LinkedHashMap<>();
    /** drivers/health/rule "enable". */
    public volatile boolean healthReportEnabled = false;
    /** DriversPhoto.Photo rows (name, photoUrls[{name,url}]) by driver uid, then by type ("driver" / "car"). */
    public final Map<String, Map<String, List<Map<String, Object>>>> photos = new LinkedHashMap<>();
    /** DriverProtocolResponse by protocol entry (e.g. 101, the secure protocol). */
    public final Map<Integer, Map<String, Object>> protocols = new LinkedHashMap<>();

    private PersonRoutes(BackendServer s) {
        this.s = s;
    }

    public static synchronized PersonRoutes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public static void register(BackendServer s) {
        PersonRoutes p = new PersonRoutes(s);
        synchronized (PersonRoutes.class) {
            BY_SERVER.put(s, p);
        }
        s.route("GET", "app-bff-common/v1/personCenter/requireActivityList", c -> {
            c.driver();
            synchronized (p) {
                return new ArrayList<>(p.activities);
            }
        });
        s.route("GET", "app-bff/v1/auditResult", c -> {
            Driver d = c.driver();
            synchronized (p) {
                return p.audits.get(d.uid);
            }
        });
        s.route("GET", "app-bff/v1/drivers/health/rule", c -> {
            c.driver();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enable", p.healthReportEnabled);
            return data;
        });
        s.route("GET", "app-bff/v1/drivers/photo", c -> {
            Driver d = c.driver();
            String type = c.query("type");
            if (type == null || type.isEmpty()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 type");
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (p) {
                data.put("photos", new ArrayList<>(p.photos.getOrDefault(d.uid, Map.of()).getOrDefault(type, List.of())));
            }
            return data;
        });
        s.route("GET", "app-bff/v1/driver_protocol/content", c -> {
            c.driver();
            synchronized (p) {
                return new LinkedHashMap<>(p.protocols);
            }
        });
    }

    // ---- seeding ----

    /** An activity banner of the personal centre; its tap opens jumpUrl. */
    public synchronized void addActivity(String title, String pictureUrl, String jumpUrl) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("pictureUrl", pictureUrl);
        a.put("jumpUrl", jumpUrl);
        a.put("title", title);
        activities.add(a);
    }

    /**
     * The profile audit of the driver with this phone: status 1 to complete, 2 under review, 3 complete, 4 failed
     * (unvalid holds the reason).
     */
    public synchronized Map<String, Object> setAudit(String phone, int status, String statusShow, String reason) {
        Driver d = s.driver(phone);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("driverNo", d.uid);
        a.put("statusShow", statusShow);
        a.put("status", status);
        a.put("createDate", "2026-12-14 10:00");
        a.put("estimateAuditDate", "2026-12-17");
        a.put("unvalid", reason);
        a.put("remark", reason);
        a.put("operatorName", status >= 3 ? "审核员" : null);
        a.put("auditDate", status >= 3 ? "2026-12-15 09:00" : null);
        audits.put(d.uid, a);
        return a;
    }

    /** A certificate (name) with its pictures (name, url pairs) of type "driver" or "car" for the driver with this phone. */
    public synchronized void addPhoto(String phone, String type, String name, String... namesAndUrls) {
        List<Map<String, Object>> urls = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndUrls.length; i += 2) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("name", namesAndUrls[i]);
            u.put("url", namesAndUrls[i + 1]);
            urls.add(u);
        }
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("name", name);
        photo.put("photoUrls", urls);
        photos.computeIfAbsent(s.driver(phone).uid, k -> new LinkedHashMap<>())
                .computeIfAbsent(type, k -> new ArrayList<>()).add(photo);
    }

    /** A driver protocol entry (e.g. 101, the secure protocol) with its page and signing status (1 signed). */
    public synchronized void setProtocol(int entry, String url, int version, int status) {
        Map<String, Object> pr = new LinkedHashMap<>();
        pr.put("protocolType", entry);
        pr.put("protocolUrl", url);
        pr.put("protocolVersion", version);
        pr.put("status", status);
        protocols.put(entry, pr);
    }
}
