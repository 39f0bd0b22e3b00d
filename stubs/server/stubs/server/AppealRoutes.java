package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The punishment endpoints of the backend stand-in that lead to an appeal (account tab, type 0, and frozen-order
 * tab, type 1): the driver's punishments as the app's PunishDetail JSON (id, punishState, punishType, punishReason,
 * appealId, orderNoList...), listed a page at a time and read one by one. AppealRoutes.register(server) adds the rows;
 * of(server).addPunishment(...) seeds them.
 */
public final class AppealRoutes {

    private static final Map<BackendServer, AppealRoutes> BY_SERVER = new ConcurrentHashMap<>();

    /** Punishments; "driverUid" and "frozenOrder" mark whose they are and which tab lists them. */
    public final List<JsonObject> punishments = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(5001);

    private AppealRoutes() {
    }

    public static AppealRoutes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    /** A punishment of the driver that can be appealed (not appealed, not expired); returns it. */
    public JsonObject addPunishment(Driver d, boolean frozenOrder, String reason, String orderNo) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId.getAndIncrement());
        p.addProperty("driverUid", d.uid);
        p.addProperty("frozenOrder", frozenOrder);
        p.addProperty("punishState", 0);
        p.addProperty("punishStateShow", "待申诉");
        p.addProperty("punishType", frozenOrder ? 1 : 0);
        p.addProperty("punishTypeShow", frozenOrder ? "冻结订单" : "账号处罚");
        p.addProperty("punishDate", System.currentTimeMillis());
        p.addProperty("punishReason", reason);
        p.addProperty("driverInfo", false);
        com.google.gson.JsonArray orders = new com.google.gson.JsonArray();
        if (orderNo != null) orders.add(orderNo);
        p.add("orderNoList", orders);
        p.add("punishOrderNoList", orders.deepCopy());
        punishments.add(p);
        return p;
    }

    public static void register(BackendServer s) {
        AppealRoutes a = new AppealRoutes();
        BY_SERVER.put(s, a);
        s.route("GET", "app-bff/v1/risk/punish/appSearch", c -> a.page(c, false));
        s.route("GET", "app-bff/v1/risk/punish/frozenOrder/appSearch", c -> a.page(c, true));
        s.route("GET", "app-bff/v1/risk/punish/appDetails/{id}", c -> a.detail(c, false));
        s.route("GET", "app-bff/v1/risk/punish/frozenOrder/appDetails/{id}", c -> a.detail(c, true));
    }

    private List<JsonObject> of(Driver d, boolean frozenOrder) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : punishments) {
            if (p.get("driverUid").getAsString().equals(d.uid) && p.get("frozenOrder").getAsBoolean() == frozenOrder) out.add(p);
        }
        return out;
    }

    private Object page(BackendServer.Call c, boolean frozenOrder) {
        List<JsonObject> all = of(c.driver(), frozenOrder);
        int pageNum = Math.max(1, parse(c.query("pageNum"), 1));
        int pageSize = Math.max(1, parse(c.query("pageSize"), 10));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        List<JsonObject> list = all.subList(from, Math.min(all.size(), from + pageSize));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", all.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("size", list.size());
        data.put("pages", (all.size() + pageSize - 1) / pageSize);
        return data;
    }

    private Object detail(BackendServer.Call c, boolean frozenOrder) {
        String id = c.param("id");
        for (JsonObject p : of(c.driver(), frozenOrder)) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "查无此信息");
    }

    private static int parse(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
