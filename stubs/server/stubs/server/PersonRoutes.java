// Stand-in for the app's backend, for runs and tests on this machine: the personal centre and order preference endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The personal centre endpoints of the backend stand-in (jobs J28–J33): activity banners, the profile audit
 * result (UserInfoAudit fields), certificate photos by type (DriversPhoto). And the order preferences (J34–J37):
 * order modes (ModeSetEntity / FilterOrder / ChildrenOrder), dispatch regions (RegionsRes), home address and work
 * periods (DriverConvenienceBean). The health-report rule, the driver protocols and the navigation switch are
 * HomeRoutes' rows.
 * State is kept per server and per driver uid; PersonRoutes.of(server) gives the seeding methods.
 */
public final class PersonRoutes {

    private static final Map<BackendServer, PersonRoutes> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    /** PersonalActivitiesResponse rows: pictureUrl, jumpUrl, title. */
    public final List<Map<String, Object>> activities = new ArrayList<>();
    /** UserInfoAudit by driver uid; a driver without one gets null data. */
    public final Map<String, Map<String, Object>> audits = new LinkedHashMap<>();
    /** DriversPhoto.Photo rows (name, photoUrls[{name,url}]) by driver uid, then by type ("driver" / "car"). */
    public final Map<String, Map<String, List<Map<String, Object>>>> photos = new LinkedHashMap<>();

    /** filterOrders (FilterOrder JSON) by driver uid. */
    public final Map<String, JsonArray> modes = new LinkedHashMap<>();
    /** RegionsRes JSON (without chosenFlag) of every city. */
    public final List<JsonObject> regions = new ArrayList<>();
    /** Chosen fence ids by driver uid. */
    public final Map<String, Set<Long>> chosenRegions = new LinkedHashMap<>();
    /** DriverConvenienceBean JSON by driver uid. */
    public final Map<String, JsonObject> convenience = new LinkedHashMap<>();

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
        registerPreferences(s, p);
    }

    static void registerPreferences(BackendServer s, PersonRoutes p) {
        s.route("GET", "app-bff/v4/drivers/screen", c -> {
            Driver d = c.driver();
            synchronized (p) {
                return p.modeSetting(d);
            }
        });
        s.route("POST", "app-bff/v4/drivers/put/screen", c -> {
            Driver d = c.driver();
            JsonElement sent = c.request.json().isJsonObject() ? c.request.json().getAsJsonObject().get("filterOrders") : null;
            if (sent == null || !sent.isJsonArray()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 filterOrders");
            synchronized (p) {
                JsonArray stored = p.modes.computeIfAbsent(d.uid, k -> new JsonArray());
                // check every change first, then apply: a locked type refuses the whole request
                for (int pass = 0; pass < 2; pass++) {
                    for (JsonElement e : sent.getAsJsonArray()) apply(stored, e.getAsJsonObject(), pass == 1);
                }
            }
            return null;
        });
        s.route("GET", "app-bff/v1/regionDispatch/getAllAndDriverRegions", c -> {
            Driver d = c.driver();
            synchronized (p) {
                return p.regionsOf(d);
            }
        });
        s.route("POST", "app-bff/v1/regionDispatch/chooseRegions", c -> {
            Driver d = c.driver();
            JsonElement ids = c.request.json().isJsonObject() ? c.request.json().getAsJsonObject().get("fenceIds") : null;
            if (ids == null || !ids.isJsonArray()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 fenceIds");
            synchronized (p) {
                Set<Long> known = new LinkedHashSet<>();
                for (JsonObject r : p.regions) if (d.cityCode.equals(PersonRoutes.string(r, "cityCode"))) known.add(r.get("fenceId").getAsLong());
                Set<Long> chosen = new LinkedHashSet<>();
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (!known.contains(id.getAsLong())) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "区域不存在");
                    chosen.add(id.getAsLong());
                }
                p.chosenRegions.put(d.uid, chosen);
                return p.regionsOf(d);
            }
        });
        s.route("GET", "app-bff/v1/driver/convenience", c -> {
            Driver d = c.driver();
            synchronized (p) {
                JsonObject bean = p.convenience.computeIfAbsent(d.uid, k -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("driverNo", d.uid);
                    b.addProperty("dailyCount", 2);
                    b.addProperty("updateEnable", true);
                    b.add("periods", new JsonArray());
                    return b;
                });
                return bean.deepCopy();
            }
        });
        s.route("POST", "app-bff/v1/driver/convenience/save", c -> {
            Driver d = c.driver();
            JsonObject bean = c.request.json().isJsonObject() ? c.request.json().getAsJsonObject() : new JsonObject();
            for (String f : new String[]{"convenienceAddr", "convenienceLat", "convenienceLon"}) c.required(f);
            JsonArray periods = bean.has("periods") && bean.get("periods").isJsonArray() ? bean.getAsJsonArray("periods") : new JsonArray();
            if (periods.size() == 0) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "请先设置接顺路单时间");
            List<LocalTime[]> spans = new ArrayList<>();
            for (JsonElement e : periods) {
                LocalTime start = LocalTime.parse(PersonRoutes.string(e.getAsJsonObject(), "periodStart"));
                LocalTime end = LocalTime.parse(PersonRoutes.string(e.getAsJsonObject(), "periodEnd"));
                if (start.isAfter(end)) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "开始时间不能大于结束时间");
                for (LocalTime[] o : spans) {
                    if (start.isBefore(o[1]) && end.isAfter(o[0])) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "时间段重叠");
                }
                spans.add(new LocalTime[]{start, end});
            }
            synchronized (p) {
                JsonObject old = p.convenience.get(d.uid);
                if (old != null && old.has("updateEnable") && !old.get("updateEnable").getAsBoolean()) {
                    throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "今日不可修改时间段");
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("driverNo", d.uid);
                for (String f : new String[]{"convenienceAddr", "convenienceLat", "convenienceLon"}) saved.add(f, bean.get(f));
                saved.addProperty("dailyCount", old != null && old.has("dailyCount") ? old.get("dailyCount").getAsInt() : 2);
                saved.addProperty("updateEnable", true);
                saved.add("periods", periods);
                p.convenience.put(d.uid, saved);
            }
            return null;
        });
    }

    /** Sets the enable of the stored order of sent's orderType (and of its children), refusing a locked one. */
    private static void apply(JsonArray stored, JsonObject sent, boolean write) {
        String type = string(sent, "orderType");
        for (JsonElement e : stored) {
            JsonObject o = e.getAsJsonObject();
            if (type == null || !type.equals(string(o, "orderType"))) continue;
            boolean enable = sent.has("enable") && !sent.get("enable").isJsonNull() && sent.get("enable").getAsBoolean();
            boolean was = o.has("enable") && o.get("enable").getAsBoolean();
            boolean modifiable = o.has("modifiable") && o.get("modifiable").getAsBoolean();
            if (enable != was && !modifiable) {
                String reason = string(o, "nonModifiableReason");
                throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, reason != null ? reason : string(o, "orderTypeShow") + "不支持修改");
            }
            if (write) o.addProperty("enable", enable);
            if (sent.has("childrenOrders") && sent.get("childrenOrders").isJsonArray() && o.has("childrenOrders")) {
                for (JsonElement child : sent.getAsJsonArray("childrenOrders")) apply(o.getAsJsonArray("childrenOrders"), child.getAsJsonObject(), write);
            }
        }
    }

    private Map<String, Object> modeSetting(Driver d) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("driverNo", d.uid);
        data.put("filterOrders", modes.getOrDefault(d.uid, new JsonArray()).deepCopy());
        data.put("hasFence", !regionsOf(d).isEmpty());
        return data;
    }

    private List<JsonObject> regionsOf(Driver d) {
        List<JsonObject> out = new ArrayList<>();
        Set<Long> chosen = chosenRegions.getOrDefault(d.uid, Set.of());
        for (JsonObject r : regions) {
            if (!d.cityCode.equals(string(r, "cityCode"))) continue;
            JsonObject copy = r.deepCopy();
            copy.addProperty("chosenFlag", chosen.contains(r.get("fenceId").getAsLong()) ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- seeding ----

    /** A FilterOrder (or, in children, a ChildrenOrder) of the order-mode settings. */
    public static JsonObject order(String type, String show, boolean enable, boolean modifiable, String reason, JsonObject... children) {
        JsonObject o = new JsonObject();
        o.addProperty("orderType", type);
        o.addProperty("orderTypeShow", show);
        o.addProperty("enable", enable);
        o.addProperty("modifiable", modifiable);
        o.addProperty("displayable", true);
        if (reason != null) o.addProperty("nonModifiableReason", reason);
        JsonArray c = new JsonArray();
        for (JsonObject child : children) c.add(child);
        o.add("childrenOrders", c);
        return o;
    }

    /** The order-mode settings of the driver with this phone. */
    public synchronized void setModes(String phone, JsonObject... filterOrders) {
        JsonArray a = new JsonArray();
        for (JsonObject o : filterOrders) a.add(o);
        modes.put(s.driver(phone).uid, a);
    }

    /** A dispatch region of a city; fence is "lat,lng;lat,lng;..." as RegionsRes.parseFence reads it. */
    public synchronized void addRegion(long fenceId, String name, String cityCode, String cityName, String fence) {
        JsonObject r = new JsonObject();
        r.addProperty("fenceId", fenceId);
        r.addProperty("fenceName", name);
        r.addProperty("cityCode", cityCode);
        r.addProperty("cityName", cityName);
        r.addProperty("fenceLatLon", fence);
        regions.add(r);
    }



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

}
