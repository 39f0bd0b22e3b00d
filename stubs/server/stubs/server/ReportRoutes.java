// Stand-in for the app's backend, for runs and tests on this machine: the trip report (work order) endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The trip report endpoints of the backend stand-in (jobs: trip report list, create, detail). Reports
 * are BackendServer.reports, one JsonObject each with the fields of the app's ReportListItemBean
 * (workNo, reportNo, orderNo, publishOrderTime, startAddr, endAddr, reasonDetail, content, imgUrl,
 * reportTime, feedback) plus driverNo and reasonId. The reasons offered are REASONS (reasonId,
 * reasonDetail). ReportRoutes.register(server) adds the rows; addReport seeds a report.
 */
public final class ReportRoutes {

    /** The report reasons offered, as {reasonId, reasonDetail}. */
    public static final List<String[]> REASONS = new CopyOnWriteArrayList<>(List.of(
            new String[]{"1", "乘客要求更改目的地"},
            new String[]{"2", "乘客携带大件行李或宠物"},
            new String[]{"3", "乘客言语或行为不当"},
            new String[]{"4", "其他情况"}));

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private ReportRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/workOrder/getReason", c -> {
            c.driver();
            List<Map<String, String>> out = new ArrayList<>();
            for (String[] r : REASONS) out.add(Map.of("reasonId", r[0], "reasonDetail", r[1]));
            return out;
        });
        s.route("GET", "app-bff/v1/workOrder/list", c -> {
            Driver d = c.driver();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : s.reports) if (d.uid.equals(r.get("driverNo").getAsString())) mine.add(0, r);
            int pageNum = Math.max(1, parse(c.query("pageNum"), 1));
            int pageSize = Math.max(1, parse(c.query("pageSize"), 20));
            int from = Math.min(mine.size(), (pageNum - 1) * pageSize);
            int to = Math.min(mine.size(), from + pageSize);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", mine.size());
            page.put("pages", (mine.size() + pageSize - 1) / pageSize);
            page.put("pageNum", pageNum);
            page.put("pageSize", pageSize);
            page.put("list", new ArrayList<>(mine.subList(from, to)));
            return page;
        });
        s.route("GET", "app-bff/v1/workOrder/details", c -> {
            Driver d = c.driver();
            String no = c.query("reportNo");
            for (JsonObject r : s.reports) {
                if (d.uid.equals(r.get("driverNo").getAsString()) && r.get("reportNo").getAsString().equals(no)) return r;
            }
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "报备不存在");
        });
        s.route("GET", "app-bff/v1/workOrder/check", c -> {
            Driver d = c.driver();
            JsonObject r = reportOf(s, d, c.query("orderNo"));
            return r == null ? null : Map.of("reportNo", r.get("reportNo").getAsString());
        });
        s.route("POST", "app-bff/v1/workOrder", c -> {
            Driver d = c.driver();
            String orderNo = c.required("orderNo");
            String reasonId = c.required("reasonId");
            String content = c.required("content");
            if (content.length() > 500) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "详情描述超过字符限制");
            JsonObject order = s.orders.get(orderNo);
            if (order == null || !d.uid.equals(order.get("driverNo").getAsString())) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
            if (reportOf(s, d, orderNo) != null) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "该订单已报备");
            String reason = null;
            for (String[] r : REASONS) if (r[0].equals(reasonId)) reason = r[1];
            if (reason == null) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "报备原因不存在");
            JsonElement images = c.request.json().getAsJsonObject().get("imgUrl");
            JsonObject r = addReport(s, d, orderNo, reasonId, reason, content, images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray());
            return Map.of("reportNo", r.get("reportNo").getAsString());
        });
    }

    /** A report by driver d on one of d's orders, made now. */
    public static JsonObject addReport(BackendServer s, Driver d, String orderNo, String reasonId, String reasonDetail,
                                       String content, JsonArray imgUrl) {
        JsonObject order = s.orders.get(orderNo);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String no = "R" + NEXT.getAndIncrement();
        JsonObject r = new JsonObject();
        r.addProperty("workNo", no);
        r.addProperty("reportNo", no);
        r.addProperty("driverNo", d.uid);
        r.addProperty("orderNo", orderNo);
        if (order != null && order.has("publishOrderTime")) {
            r.addProperty("publishOrderTime", format.format(new Date(order.get("publishOrderTime").getAsLong())));
        }
        if (order != null) {
            r.add("startAddr", order.get("startAddr"));
            r.add("endAddr", order.get("endAddr"));
        }
        r.addProperty("reasonId", reasonId);
        r.addProperty("reasonDetail", reasonDetail);
        r.addProperty("content", content);
        r.add("imgUrl", imgUrl);
        r.addProperty("reportTime", format.format(new Date()));
        s.reports.add(r);
        return r;
    }

    private static JsonObject reportOf(BackendServer s, Driver d, String orderNo) {
        if (orderNo == null) return null;
        for (JsonObject r : s.reports) {
            if (d.uid.equals(r.get("driverNo").getAsString()) && orderNo.equals(r.get("orderNo").getAsString())) return r;
        }
        return null;
    }

    private static int parse(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
