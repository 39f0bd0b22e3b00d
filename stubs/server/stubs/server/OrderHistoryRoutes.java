// Stand-in for the app's backend, for runs and tests on this machine: the order history endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The order history endpoints of the backend stand-in (jobs: order list, order detail with driver
 * cancel, cancel reason, passenger chat). Orders are BackendServer.orders (one JsonObject per orderNo
 * holding the fields of the app's OrderItemBean / OrderDetail; an optional "activityId" ties it to a
 * reward activity and an optional "locus" array holds its track points {lat, lon}). Cancel allowances
 * and chat messages are kept per server here. OrderHistoryRoutes.register(server) adds the rows;
 * addOrder / setCancelAllowance / addPassengerMessage seed them.
 */
public final class OrderHistoryRoutes {

    /** Driver-cancel state of one server: remaining cancels per driver uid, chat messages per orderNo. */
    private static final class State {
        final Map<String, int[]> allowance = new LinkedHashMap<>();   // uid -> {day, week}
        final Map<String, List<JsonObject>> chats = new LinkedHashMap<>();
        final AtomicLong nextMessageId = new AtomicLong(1);
    }

    private static final Map<BackendServer, State> STATES = new WeakHashMap<>();
    /** ruleId of the stand-in's one driver-cancel rule. */
    public static final long CANCEL_RULE_ID = 7;

    private OrderHistoryRoutes() {
    }

    private static synchronized State state(BackendServer s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    public static void register(BackendServer s) {
        state(s);
        s.route("GET", "app-bff/v1/orders", c -> page(mine(s, c.driver(), null, 0), c.query("pageNum"), c.query("pageSize")));
        s.route("GET", "app-bff/v1/rewardActivity/getOrderList", c -> {
            long start = parseLong(c.query("startDate"), 0);
            return page(mine(s, c.driver(), c.query("activityId"), start), c.query("pageNum"), c.query("pageSize"));
        });
        s.route("GET", "app-bff/v1/orders/{orderNo}/locus", c -> {
            JsonObject o = order(s, c, c.param("orderNo"));
            JsonObject data = new JsonObject();
            data.add("tripStartAddr", first(o, "tripStartAddr", "startAddr"));
            data.add("tripStartLat", first(o, "tripStartLat", "startLat"));
            data.add("tripStartLon", first(o, "tripStartLon", "startLon"));
            data.add("tripEndAddr", first(o, "tripEndAddr", "endAddr"));
            data.add("tripEndLat", first(o, "tripEndLat", "endLat"));
            data.add("tripEndLon", first(o, "tripEndLon", "endLon"));
            data.add("location", o.has("locus") ? o.get("locus") : new JsonArray());
            return data;
        });
        s.route("GET", "app-bff/v1/orders/driverCancel/rule", c -> {
            JsonObject o = order(s, c, c.query("orderNo"));
            boolean open = cancellable(o);
            Map<String, Object> cancel = new LinkedHashMap<>();
            cancel.put("enable", open);
            if (!open) cancel.put("msg", "当前订单不可取消！");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enable", 1);
            boolean waiting = o.get("orderStatus").getAsInt() == 2; // the no-fault rule applies while waiting
            data.put("unaccountable", waiting ? 1 : 0);
            if (waiting) data.put("unaccountableRule", Map.of("maxWaitingTime", OrderRoutes.MAX_WAITING_MINUTES, "maxWaitingDistance", OrderRoutes.MAX_WAITING_METRES));
            data.put("ruleId", CANCEL_RULE_ID);
            data.put("orderCancel", cancel);
            return data;
        });
        s.route("GET", "app-bff/v1/orders/driverCancel/allowTimes", c -> {
            Driver d = c.driver();
            if (!String.valueOf(CANCEL_RULE_ID).equals(c.query("ruleId"))) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "取消规则不存在");
            int[] left = allowance(s, d);
            return Map.of("dayAllowCancels", left[0], "weekAllowCancels", left[1]);
        });
        s.route("POST", "app-bff/v1/orders/driverCancel", c -> {
            Driver d = c.driver();
            JsonObject o = order(s, c, c.required("orderNo"));
            int cancelType = Integer.parseInt(c.required("cancelType"));
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (o) {
                int[] left = allowance(s, d);
                if (!cancellable(o)) {
                    data.put("status", -9);
                    data.put("msg", "当前订单不可取消");
                } else if (cancelType == 1 && !OrderRoutes.noFault(o)) {
                    data.put("status", 0);
                    data.put("msg", "未满足无责取消条件");
                } else if (cancelType == 0 && (left[0] <= 0 || left[1] <= 0)) {
                    data.put("status", 0);
                    data.put("msg", "取消次数已用完");
                } else {
                    if (cancelType == 0) {
                        left[0]--;
                        left[1]--;
                    }
                    o.addProperty("orderStatus", 9);
                    o.addProperty("orderStatusShow", "已取消");
                    o.addProperty("cancelType", cancelType);
                    data.put("status", 1);
                    data.put("msg", "取消成功");
                }
            }
            return data;
        });
        s.route("POST", "app-bff/v1/orders/driverCancel/reason", c -> {
            JsonObject o = order(s, c, c.required("orderNo"));
            String reason = c.required("reason");
            if (o.get("orderStatus").getAsInt() != 9) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "订单未取消");
            o.addProperty("cancelReason", reason);
            return null;
        });
        s.route("POST", "app-bff/v1/order/im/preview", c -> {
            JsonObject o = order(s, c, c.required("orderNo"));
            int unread = 0;
            for (JsonObject m : chat(s, o)) if (m.get("senderType").getAsInt() == 1 && !m.has("msgReadTimestamp")) unread++;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isShow", o.has("providerNo"));
            data.put("unReadCount", unread);
            return data;
        });
        s.route("POST", "app-bff/v1/order/im/detail", c -> {
            Driver d = c.driver();
            JsonObject o = order(s, c, c.required("orderNo"));
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", o.get("orderNo").getAsString());
            data.add("orderStatus", o.get("orderStatus"));
            data.add("providerNo", o.get("providerNo"));
            data.addProperty("driverNo", d.uid);
            data.addProperty("driverNickName", d.name);
            data.add("passengerNo", o.get("passengerNo"));
            data.add("passengerNickName", o.get("passengerName"));
            return data;
        });
        s.route("POST", "app-bff/v1/order/im/list", c -> {
            JsonObject o = order(s, c, c.required("orderNo"));
            String after = c.request.field("messageId");
            List<JsonObject> out = new ArrayList<>();
            boolean take = after == null || after.isEmpty();
            long now = System.currentTimeMillis();
            for (JsonObject m : chat(s, o)) {
                if (take) {
                    if (m.get("senderType").getAsInt() == 1 && !m.has("msgReadTimestamp")) m.addProperty("msgReadTimestamp", now);
                    out.add(m);
                }
                if (!take && after.equals(m.get("messageId").getAsString())) take = true;
            }
            return out;
        });
        s.route("POST", "app-bff/v1/order/im/send", c -> {
            c.driver();
            JsonObject o = order(s, c, c.required("orderNo"));
            String text = c.required("msgContent");
            int status = o.get("orderStatus").getAsInt();
            if (status < 1 || status > 4) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "行程已结束，无法联系乘客");
            JsonObject m = message(s, 0, text);
            chat(s, o).add(m);
            return null;
        });
        s.route("POST", "app-bff/v1/order/im/revoke", c -> {
            c.driver();
            JsonObject o = order(s, c, c.required("orderNo"));
            JsonElement ids = c.request.json().getAsJsonObject().get("messageIdList");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 messageIdList");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject m = null;
                for (JsonObject x : chat(s, o)) if (x.get("messageId").getAsString().equals(id.getAsString())) m = x;
                if (m == null || m.get("senderType").getAsInt() != 0) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "只能撤回自己的消息");
                mine.add(m);
            }
            for (JsonObject m : mine) m.addProperty("msgRevokeTimestamp", System.currentTimeMillis());
            return null;
        });
    }

    /** An order of driver d: status (1..4 open, 5 unpaid, 6 done, 9 cancelled), addresses, points, fee. */
    public static JsonObject addOrder(BackendServer s, Driver d, String orderNo, int status, String startAddr, String endAddr,
                                      double startLat, double startLon, double endLat, double endLon, String driverAmount) {
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        o.addProperty("driverNo", d.uid);
        o.addProperty("orderStatus", status);
        o.addProperty("startAddr", startAddr);
        o.addProperty("endAddr", endAddr);
        o.addProperty("startLat", String.valueOf(startLat));
        o.addProperty("startLon", String.valueOf(startLon));
        o.addProperty("endLat", String.valueOf(endLat));
        o.addProperty("endLon", String.valueOf(endLon));
        o.addProperty("totalAmount", driverAmount);
        o.addProperty("driverTotalAmount", driverAmount);
        o.addProperty("publishOrderTime", now);
        o.addProperty("orderBelongTime", String.valueOf(now));
        o.addProperty("passengerName", "李女士");
        o.addProperty("passengerMobile", "13900001111");
        o.addProperty("passengerNo", "P" + orderNo);
        o.addProperty("providerNo", "stub-provider");
        if (status >= 5 && status != 9) {
            o.addProperty("tripEndAddr", endAddr);
            JsonArray locus = new JsonArray();
            for (int i = 0; i <= 4; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("lat", String.valueOf(startLat + (endLat - startLat) * i / 4));
                p.addProperty("lon", String.valueOf(startLon + (endLon - startLon) * i / 4));
                p.addProperty("locTime", now - (4 - i) * 60_000L);
                locus.add(p);
            }
            o.add("locus", locus);
        }
        s.putOrder(orderNo, o);
        return o;
    }

    /** Cancels left to driver d today and this week (both 3 until set). */
    public static void setCancelAllowance(BackendServer s, Driver d, int day, int week) {
        synchronized (state(s)) {
            state(s).allowance.put(d.uid, new int[]{day, week});
        }
    }

    public static int[] cancelAllowance(BackendServer s, Driver d) {
        return allowance(s, d).clone();
    }

    /** A passenger message (unread) on the order's chat. */
    public static JsonObject addPassengerMessage(BackendServer s, String orderNo, String text) {
        JsonObject m = message(s, 1, text);
        chat(s, s.orders.get(orderNo)).add(m);
        return m;
    }

    /** The order's chat messages, oldest first. */
    public static List<JsonObject> chat(BackendServer s, String orderNo) {
        return new ArrayList<>(chat(s, s.orders.get(orderNo)));
    }

    private static JsonObject message(BackendServer s, int senderType, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", "M" + state(s).nextMessageId.getAndIncrement());
        m.addProperty("senderType", senderType);
        m.addProperty("msgType", 1);
        m.addProperty("msgContent", text);
        m.addProperty("msgSendTimestamp", System.currentTimeMillis());
        return m;
    }

    private static List<JsonObject> chat(BackendServer s, JsonObject order) {
        State st = state(s);
        synchronized (st) {
            return st.chats.computeIfAbsent(order.get("orderNo").getAsString(), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    private static int[] allowance(BackendServer s, Driver d) {
        State st = state(s);
        synchronized (st) {
            return st.allowance.computeIfAbsent(d.uid, k -> new int[]{3, 3});
        }
    }

    /** Orders waiting for pickup (1) or with the driver arrived (2) can be cancelled by the driver. */
    private static boolean cancellable(JsonObject o) {
        int status = o.get("orderStatus").getAsInt();
        return status == 1 || status == 2;
    }

    /** The driver's order with that number, or 404. */
    private static JsonObject order(BackendServer s, BackendServer.Call c, String orderNo) {
        Driver d = c.driver();
        JsonObject o = orderNo == null ? null : s.orders.get(orderNo);
        if (o == null || !o.has("driverNo") || !d.uid.equals(o.get("driverNo").getAsString())) {
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** The driver's orders, newest (then last put) first, optionally of one activity and from a start time. */
    private static List<JsonObject> mine(BackendServer s, Driver d, String activityId, long startMillis) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s.orders) {
            for (JsonObject o : s.orders.values()) {
                if (!o.has("driverNo") || !d.uid.equals(o.get("driverNo").getAsString())) continue;
                if (activityId != null && !activityId.isEmpty() && !(o.has("activityId") && activityId.equals(o.get("activityId").getAsString()))) continue;
                if (startMillis > 0 && (!o.has("publishOrderTime") || o.get("publishOrderTime").getAsLong() < startMillis)) continue;
                out.add(0, o);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.has("publishOrderTime") ? o.get("publishOrderTime").getAsLong() : 0).reversed());
        return out;
    }

    private static JsonElement first(JsonObject o, String key, String fallback) {
        return o.has(key) ? o.get(key) : o.get(fallback);
    }

    private static Map<String, Object> page(List<JsonObject> all, String pageNumText, String pageSizeText) {
        int pageNum = (int) Math.max(1, parseLong(pageNumText, 1));
        int pageSize = (int) Math.max(1, parseLong(pageSizeText, 10));
        int total = all.size();
        int from = Math.min(total, (pageNum - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", total);
        page.put("pages", (total + pageSize - 1) / pageSize);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("list", new ArrayList<>(all.subList(from, to)));
        return page;
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
