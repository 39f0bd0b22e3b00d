// Stand-in for the app's backend, for runs and tests on this machine: the punishment and appeal endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The punishment and appeal endpoints of the backend stand-in (jobs: punishment lists with account and
 * order tabs, punishment detail, create / edit an appeal, appeal detail). A punishment is a JsonObject
 * in BackendServer.appeals with the fields of the app's PunishDetail (id, punishType(Show), punishDate,
 * punishReason, punishDetail, punishState(Show), orderNoList, punishOrderNoList, driverInfo) plus
 * driverNo and frozenOrder (true: the order tab); its appeal, once made, lives in the same object
 * (appealId, appealState(Show), appealTypeId/Name, appealContent, appealPhotoList, appealOrderNoList,
 * appealDate). punishState -1 is expired: appealing it is refused with code 1012001.
 * AppealRoutes.register(server) adds the rows; addPunishment seeds one. (auditResult, which the
 * driver-info punishments read, is PersonRoutes'.)
 */
public final class AppealRoutes {

    /** Business code of an expired punishment (the app shows its expired dialog). */
    public static final int CODE_EXPIRED = 1012001;
    /** The appeal causes offered, as {id, name}. */
    public static final String[][] CAUSES = {{"1", "乘客原因"}, {"2", "道路或交通原因"}, {"3", "平台判定有误"}};

    private static final AtomicLong NEXT_ID = new AtomicLong(100);

    private AppealRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/risk/punish/appSearch", c -> page(s, c, false));
        s.route("GET", "app-bff/v1/risk/punish/frozenOrder/appSearch", c -> page(s, c, true));
        s.route("GET", "app-bff/v1/risk/punish/appDetails/{id}", c -> punishment(s, c, c.param("id"), false));
        s.route("GET", "app-bff/v1/risk/punish/frozenOrder/appDetails/{id}", c -> punishment(s, c, c.param("id"), true));
        s.route("GET", "app-bff/v1/risk/appeal/appDetails/{id}", c -> {
            Driver d = c.driver();
            for (JsonObject p : s.appeals) {
                if (p.has("appealId") && p.get("appealId").getAsString().equals(c.param("id")) && mine(p, d)) return p;
            }
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "申诉不存在");
        });
        s.route("GET", "app-bff/v1/risk/appeal_type/option", c -> {
            c.driver();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] cause : CAUSES) out.add(Map.of("id", Integer.parseInt(cause[0]), "name", cause[1]));
            return out;
        });
        s.route("GET", "app-bff/v1/risk/punish/orderList", c -> {
            Driver d = c.driver();
            JsonArray list = new JsonArray();
            String nos = c.query("orderNos");
            if (nos != null) for (String no : nos.split(",")) {
                JsonObject o = s.orders.get(no);
                if (o == null || !d.uid.equals(o.get("driverNo").getAsString())) continue;
                JsonObject item = new JsonObject();
                item.addProperty("orderNo", no);
                item.add("publishOrderTime", o.get("publishOrderTime"));
                item.add("startAddr", o.get("startAddr"));
                item.add("endAddr", o.get("endAddr"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.route("POST", "app-bff/v1/risk/appeal/create", c -> create(s, c, false));
        s.route("POST", "app-bff/v1/risk/appeal/frozenOrder/create", c -> create(s, c, true));
        s.route("POST", "app-bff/v1/risk/appeal/edit", c -> {
            Driver d = c.driver();
            String appealId = c.required("appealId");
            JsonObject p = null;
            for (JsonObject x : s.appeals) if (x.has("appealId") && x.get("appealId").getAsString().equals(appealId) && mine(x, d)) p = x;
            if (p == null) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "申诉不存在");
            synchronized (p) {
                if (p.get("punishState").getAsInt() == -1) throw new BackendServer.ApiError(CODE_EXPIRED, "该处置已过期，无法申诉");
                fill(p, c);
            }
            return null;
        });
    }

    /** A punishment of driver d, appealable (state 0) until expired (state -1); frozenOrder puts it on the order tab. */
    public static JsonObject addPunishment(BackendServer s, Driver d, boolean frozenOrder, String typeShow, String reason,
                                           String detail, int punishState, String... orderNos) {
        JsonObject p = new JsonObject();
        p.addProperty("id", NEXT_ID.getAndIncrement());
        p.addProperty("driverNo", d.uid);
        p.addProperty("frozenOrder", frozenOrder);
        p.addProperty("punishType", frozenOrder ? 2 : 1);
        p.addProperty("punishTypeShow", typeShow);
        p.addProperty("punishDate", System.currentTimeMillis());
        p.addProperty("punishReason", reason);
        p.addProperty("punishDetail", detail);
        p.addProperty("punishState", punishState);
        p.addProperty("punishStateShow", punishState == -1 ? "已过期" : "可申诉");
        JsonArray orders = new JsonArray();
        for (String no : orderNos) orders.add(no);
        p.add("orderNoList", orders);
        p.add("punishOrderNoList", orders.deepCopy());
        p.addProperty("driverInfo", false);
        s.appeals.add(p);
        return p;
    }

    private static Object create(BackendServer s, BackendServer.Call c, boolean frozenOrder) {
        Driver d = c.driver();
        JsonObject p = find(s, d, c.required("punishId"), frozenOrder);
        synchronized (p) {
            if (p.get("punishState").getAsInt() == -1) throw new BackendServer.ApiError(CODE_EXPIRED, "该处置已过期，无法申诉");
            if (p.has("appealId") && p.get("appealState").getAsInt() != 4) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "该处置已申诉");
            fill(p, c);
            if (!p.has("appealId")) p.addProperty("appealId", NEXT_ID.getAndIncrement());
            return Map.of("appealId", p.get("appealId").getAsLong());
        }
    }

    /** Takes the appeal's fields from the request (cause, content, trips, photos); state back to "in review". */
    private static void fill(JsonObject p, BackendServer.Call c) {
        JsonObject body = c.request.json().getAsJsonObject();
        String content = c.required("appealContent");
        String typeId = c.required("appealTypeId");
        p.addProperty("appealTypeId", Integer.parseInt(typeId));
        p.addProperty("appealTypeName", c.required("appealTypeName"));
        p.addProperty("appealContent", content);
        p.add("appealOrderNoList", array(body.get("appealOrderNoList")));
        p.add("appealPhotoList", array(body.get("appealPhotoList")));
        p.add("originalAppealPhotoList", array(body.get("appealPhotoList")));
        p.addProperty("appealDate", System.currentTimeMillis());
        p.addProperty("appealState", 0);
        p.addProperty("appealStateShow", "审核中");
    }

    /** A list field sent as a JSON array or as the text of one (the app sends every value as a string). */
    private static JsonArray array(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        String text = e.getAsString().trim();
        if (text.startsWith("[")) return com.google.gson.JsonParser.parseString(text).getAsJsonArray();
        JsonArray out = new JsonArray();
        if (!text.isEmpty()) out.add(text);
        return out;
    }

    private static Object punishment(BackendServer s, BackendServer.Call c, String id, boolean frozenOrder) {
        return find(s, c.driver(), id, frozenOrder);
    }

    private static JsonObject find(BackendServer s, Driver d, String id, boolean frozenOrder) {
        for (JsonObject p : s.appeals) {
            if (p.get("id").getAsString().equals(id) && mine(p, d) && p.get("frozenOrder").getAsBoolean() == frozenOrder) return p;
        }
        throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "处置不存在");
    }

    private static boolean mine(JsonObject p, Driver d) {
        return d.uid.equals(p.get("driverNo").getAsString());
    }

    private static Object page(BackendServer s, BackendServer.Call c, boolean frozenOrder) {
        Driver d = c.driver();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : s.appeals) if (mine(p, d) && p.get("frozenOrder").getAsBoolean() == frozenOrder) all.add(0, p);
        int pageNum = Math.max(1, parse(c.query("pageNum"), 1));
        int pageSize = Math.max(1, parse(c.query("pageSize"), 20));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", new ArrayList<>(all.subList(from, to)));
        page.put("total", all.size());
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("size", to - from);
        page.put("pages", (all.size() + pageSize - 1) / pageSize);
        return page;
    }

    private static int parse(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
