// Stand-in for the app's backend, for runs and tests on this machine: the order endpoints and the dispatcher
// that sends orders to a driver over the push stand-in. Not the real service.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders live in BackendServer.orders as the app's order JSON (OrderEntity / OrderDetail fields:
 * orderNo, driverNo, orderStatus 0 waiting for a driver, 1 going to pick up, 2 waiting for the passenger,
 * 3 delivering, 4 sending the bill, 5 paid, 9 cancelled). A run makes an order with newOrder and hands it
 * to a driver with offer (-101 / -111), assign (-102) or cancel (-104) through the push stand-in.
 */
public final class OrderRoutes {

    /** Push types the app's PushMsgManager handles. */
    public static final int PUSH_OFFER = -101;
    public static final int PUSH_ASSIGNED = -102;
    public static final int PUSH_CANCELLED = -104;
    public static final int PUSH_TOKEN_EXPIRED = -105;
    public static final int PUSH_CHAIN_OFFER = -111;
    public static final int PUSH_RELAY_RESULT = -112;

    private OrderRoutes() {
    }

    /** Fare rule (yuan): the start fare covers START_KM; then per km and per minute. */
    public static final BigDecimal START_FARE = new BigDecimal("13.00");
    public static final double START_KM = 3;
    public static final BigDecimal PER_KM = new BigDecimal("2.50");
    public static final BigDecimal PER_MINUTE = new BigDecimal("0.50");

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/orders/{orderNo}", c -> mine(s, c, c.param("orderNo")));
        s.route("GET", "app-bff/v1/orders/{orderNo}/status", c -> mine(s, c, c.param("orderNo")).get("orderStatus").getAsInt());
        s.route("POST", "app-bff/v1/orders/ready", c -> move(s, c, 1, 2, "arrive"));
        s.route("POST", "app-bff/v1/orders/start", c -> move(s, c, 2, 3, "tripStart"));
        s.route("POST", "app-bff/v1/orders/finish", c -> {
            move(s, c, 3, 4, "tripEnd");
            return state(fare(order(s, c.required("orderNo"))));
        });
        s.route("GET", "app-bff/v1/orders/realFee", c -> {
            JsonObject o = mine(s, c, c.query("orderNo"));
            synchronized (s.orders) {
                return fare(o.deepCopy());
            }
        });
        s.route("GET", "app-bff/v1/orders/orderFeeAndAdvanceInfo/{orderNo}", c -> {
            JsonObject o = mine(s, c, c.param("orderNo"));
            int fen = new BigDecimal(o.has("totalAmount") ? o.get("totalAmount").getAsString() : "0").movePointRight(2).intValue();
            return Map.of("planTotalAmount", fen, "amount", fen);
        });
        s.route("GET", "app-bff/v3/orders/{orderNo}/fare", c -> fareDetail(mine(s, c, c.param("orderNo"))));
        s.route("POST", "app-bff/v1/orders/payFen", c -> {
            JsonObject o = mine(s, c, c.required("orderNo"));
            synchronized (s.orders) {
                if (o.get("orderStatus").getAsInt() != 4) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "订单状态已变更");
                BigDecimal extra = BigDecimal.ZERO;
                for (String k : new String[]{"highSpeedFare", "roadFare", "parkingFare", "otherFare"}) {
                    BigDecimal yuan = new BigDecimal(blankToZero(c.request.field(k))).movePointLeft(2);
                    o.addProperty(k, yuan.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    extra = extra.add(yuan);
                }
                BigDecimal total = new BigDecimal(o.get("tripAmount").getAsString()).add(extra).setScale(2, RoundingMode.HALF_UP);
                o.addProperty("totalAmount", total.toPlainString());
                o.addProperty("driverTotalAmount", total.toPlainString());
                o.addProperty("orderStatus", 5);
            }
            c.driver().workStatus = s.currentOrder(c.driver()) == null ? 1 : 2; // a relay order may follow
            return state(o);
        });
        s.route("GET", "app-bff/v1/drivers/health/epidemic/rule", c -> {
            mine(s, c, c.query("orderNo"));
            return Map.of("epidemicPrevent", epidemicPrevent ? 1 : 0, "inTheFence", epidemicPrevent ? 1 : 0);
        });
        s.route("POST", "app-bff-common/v1/epidemic/log", c -> {
            c.driver();
            s.reports.add(c.request.json().getAsJsonObject());
            return true;
        });
        for (String path : new String[]{"app-bff/v1/orders/reception/path/route", "app-bff/v1/orders/latest/path/route",
                "app-bff/v1/orders/modifydest/route"}) {
            String key = path.split("/")[3];
            s.route("POST", path, c -> {
                JsonObject o = mine(s, c, c.required("orderNo"));
                synchronized (s.orders) {
                    o.addProperty(key + "Path", blankToZero(c.request.field("path")));
                }
                return true;
            });
        }
        s.route("GET", "app-bff/v1/drivers/orders/wait", c -> {
            String uid = c.driver().uid;
            synchronized (s.orders) {
                for (JsonObject o : s.orders.values()) {
                    if (o.has("relay") && o.has("driverNo") && uid.equals(o.get("driverNo").getAsString()) && o.get("orderStatus").getAsInt() == 1) return o;
                }
            }
            return Map.of();
        });
        s.route("POST", "app-bff/v1/orders/relayCancel", c -> {
            JsonObject o = mine(s, c, c.required("orderNo"));
            synchronized (s.orders) {
                if (!o.has("relay") || o.get("orderStatus").getAsInt() != 1) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "接力单不可取消");
                o.remove("driverNo");
                o.addProperty("orderStatus", 0);
            }
            return true;
        });
        s.route("POST", "app-bff/v2/orders/{orderNo}/route", c -> {
            JsonObject o = mine(s, c, c.param("orderNo"));
            synchronized (s.orders) {
                o.add("alternativePath", c.request.json().getAsJsonObject().get("alternativePath"));
            }
            return true;
        });
    }

    /** Whether the health check (temperature, health code) is required before the passenger boards. */
    public static volatile boolean epidemicPrevent = false;

    /** The order, when it is the requesting driver's; else 404. */
    static JsonObject mine(BackendServer s, BackendServer.Call c, String orderNo) {
        String uid = c.driver().uid;
        JsonObject o = s.orders.get(orderNo == null ? "" : orderNo);
        if (o == null || !o.has("driverNo") || !uid.equals(o.get("driverNo").getAsString())) {
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** Moves the order from status `from` to `to`, keeping where (lon, lat, addr) and when it happened under prefix. */
    static Object move(BackendServer s, BackendServer.Call c, int from, int to, String prefix) {
        JsonObject o = mine(s, c, c.required("orderNo"));
        synchronized (s.orders) {
            if (o.get("orderStatus").getAsInt() != from) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "订单状态已变更");
            o.addProperty(prefix + "Lon", c.required("lon"));
            o.addProperty(prefix + "Lat", c.required("lat"));
            o.addProperty(prefix + "Addr", c.request.field("addr"));
            o.addProperty(prefix + "Time", System.currentTimeMillis());
            o.addProperty("orderStatus", to);
            if (to == 2) o.addProperty("driverArriveTime", String.valueOf(System.currentTimeMillis()));
        }
        return state(o);
    }

    /**
     * What a status change answers. The app's callbacks for these calls take non-null data (Kotlin lambdas check
     * their parameter), so the service answers something: here the order's number and status.
     */
    static Map<String, Object> state(JsonObject o) {
        return Map.of("orderNo", o.get("orderNo").getAsString(), "orderStatus", o.get("orderStatus").getAsInt());
    }

    /**
     * Puts the trip's fare into the order: distance from trip start to the current end (or the last fix), minutes
     * since the trip started; returns the order.
     */
    static JsonObject fare(JsonObject o) {
        if (!o.has("tripStartLat")) return o;
        double km = metres(o.get("tripStartLat").getAsDouble(), o.get("tripStartLon").getAsDouble(),
                (o.has("tripEndLat") ? o.get("tripEndLat") : o.get("tripStartLat")).getAsDouble(),
                (o.has("tripEndLon") ? o.get("tripEndLon") : o.get("tripStartLon")).getAsDouble()) / 1000;
        long end = o.has("tripEndTime") ? o.get("tripEndTime").getAsLong() : System.currentTimeMillis();
        long minutes = Math.max(0, (end - o.get("tripStartTime").getAsLong()) / 60_000);
        BigDecimal kmFare = PER_KM.multiply(BigDecimal.valueOf(Math.max(0, km - START_KM))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal timeFare = PER_MINUTE.multiply(BigDecimal.valueOf(minutes)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = START_FARE.add(kmFare).add(timeFare);
        o.addProperty("distance", BigDecimal.valueOf(km).setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("time", String.valueOf(minutes));
        o.addProperty("startFare", START_FARE.toPlainString());
        o.addProperty("distanceFare", kmFare.toPlainString());
        o.addProperty("timeFare", timeFare.toPlainString());
        o.addProperty("tripAmount", total.toPlainString());
        o.addProperty("totalAmount", total.toPlainString());
        o.addProperty("driverTotalAmount", total.toPlainString());
        return o;
    }

    /** The v3 fare breakdown (FareDetail: head, body of titled rows). */
    static Map<String, Object> fareDetail(JsonObject o) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("operatedType", 0);
        head.put("driverTotalAmount", o.has("driverTotalAmount") ? o.get("driverTotalAmount").getAsString() : "0");
        head.put("totalAmount", o.has("totalAmount") ? o.get("totalAmount").getAsString() : "0");
        head.put("spendTotal", o.has("distance") && o.has("tripAmount") ? o.get("distance").getAsString() : "0");
        JsonArray rows = new JsonArray();
        for (String[] r : new String[][]{{"起步价", "startFare"}, {"里程费", "distanceFare"}, {"时长费", "timeFare"},
                {"高速费", "highSpeedFare"}, {"路桥费", "roadFare"}, {"停车费", "parkingFare"}, {"其他费用", "otherFare"}}) {
            if (!o.has(r[1])) continue;
            JsonObject row = new JsonObject();
            row.addProperty("key", r[0]);
            row.addProperty("value", o.get(r[1]).getAsString() + "元");
            rows.add(row);
        }
        JsonObject body = new JsonObject();
        body.addProperty("title", "行程费用");
        body.add("subList", rows);
        return Map.of("head", head, "body", List.of(body));
    }

    private static String blankToZero(String v) {
        return v == null || v.isEmpty() ? "0" : v;
    }

    /** The order of that number, or a 404 error. */
    static JsonObject order(BackendServer s, String orderNo) {
        JsonObject o = s.orders.get(orderNo);
        if (o == null) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        return o;
    }

    /**
     * A passenger's new order, waiting for a driver (orderStatus 0): from start to end (lat, lon), its planned
     * distance in metres (and predictDistance in km) computed from the points; it belongs to the time it is made.
     */
    public static JsonObject newOrder(BackendServer s, String orderNo, String startAddr, double startLat, double startLon,
                                      String endAddr, double endLat, double endLon) {
        JsonObject o = new JsonObject();
        o.addProperty("orderStatus", 0);
        o.addProperty("startAddr", startAddr);
        o.addProperty("startLat", String.valueOf(startLat));
        o.addProperty("startLon", String.valueOf(startLon));
        o.addProperty("endAddr", endAddr);
        o.addProperty("endLat", String.valueOf(endLat));
        o.addProperty("endLon", String.valueOf(endLon));
        o.addProperty("distance", String.valueOf(Math.round(metres(startLat, startLon, endLat, endLon))));
        o.addProperty("time", System.currentTimeMillis());
        o.addProperty("predictDistance", String.format(java.util.Locale.ROOT, "%.2f", metres(startLat, startLon, endLat, endLon) / 1000));
        o.addProperty("orderBelongTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("passengerMobile", "13900001234");
        o.addProperty("passengerName", "李女士");
        o.addProperty("sendOrderType", 1);
        o.addProperty("priceType", 3);
        o.addProperty("driverTotalAmount", "0.00"); // the order detail page shows it before the trip too
        s.putOrder(orderNo, o);
        return o;
    }

    /** Offers the waiting order to the driver (-101, or -111 for a chained order); returns the push id or null. */
    public static String offer(BackendServer s, PushServer push, String orderNo, Driver d, boolean chain) {
        return push.send(d.uid, chain ? PUSH_CHAIN_OFFER : PUSH_OFFER, order(s, orderNo).toString());
    }

    /** Assigns the order to the driver (driverNo, orderStatus 1) and pushes it (-102); returns the push id or null. */
    public static String assign(BackendServer s, PushServer push, String orderNo, Driver d) {
        JsonObject o = order(s, orderNo);
        synchronized (s.orders) {
            o.addProperty("driverNo", d.uid);
            o.addProperty("orderStatus", 1);
        }
        d.workStatus = 2;
        return push.send(d.uid, PUSH_ASSIGNED, o.toString());
    }

    /** No-fault cancel rule while waiting for the passenger: minutes waited at least, metres from the pick-up point at most. */
    public static final int MAX_WAITING_MINUTES = 5;
    public static final int MAX_WAITING_METRES = 100;

    /** Whether the driver may cancel the order without fault: waiting (2) long enough, having arrived near the pick-up point. */
    static boolean noFault(JsonObject o) {
        return o.get("orderStatus").getAsInt() == 2 && o.has("driverArriveTime")
                && System.currentTimeMillis() - Long.parseLong(o.get("driverArriveTime").getAsString()) >= MAX_WAITING_MINUTES * 60_000L
                && metres(o.get("arriveLat").getAsDouble(), o.get("arriveLon").getAsDouble(),
                o.get("startLat").getAsDouble(), o.get("startLon").getAsDouble()) <= MAX_WAITING_METRES;
    }

    /** The passenger has not come for that many minutes since the driver arrived. */
    public static void waited(BackendServer s, String orderNo, int minutes) {
        synchronized (s.orders) {
            JsonObject o = order(s, orderNo);
            o.addProperty("driverArriveTime", String.valueOf(Long.parseLong(o.get("driverArriveTime").getAsString()) - minutes * 60_000L));
        }
    }

    /**
     * The dispatcher took the driver's 105 (accepting a chained order offered by -111): the order becomes the
     * driver's relay order (orderStatus 1) and -112 {orderNo, success} tells the app; returns the push id or null.
     */
    public static String relayAccepted(BackendServer s, PushServer push, String orderNo, Driver d) {
        JsonObject o = order(s, orderNo);
        synchronized (s.orders) {
            o.addProperty("driverNo", d.uid);
            o.addProperty("orderStatus", 1);
            o.addProperty("relay", true);
        }
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", orderNo);
        body.addProperty("success", true);
        return push.send(d.uid, PUSH_RELAY_RESULT, body.toString());
    }

    /** The passenger cancels: orderStatus 9, and its driver (if any) gets -104 {orderNo, msg, orderStatus}. */
    public static String passengerCancel(BackendServer s, PushServer push, String orderNo, String msg) {
        JsonObject o = order(s, orderNo);
        synchronized (s.orders) {
            o.addProperty("orderStatus", 9);
        }
        if (!o.has("driverNo")) return null;
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", orderNo);
        body.addProperty("msg", msg);
        body.addProperty("orderStatus", 9);
        return push.send(o.get("driverNo").getAsString(), PUSH_CANCELLED, body.toString());
    }

    /** The driver's session ends on the server: the token is revoked and -105 {token, msg} is pushed. */
    public static String expireToken(PushServer push, Driver d, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("token", d.token);
        body.addProperty("msg", msg);
        d.token = null;
        return push.send(d.uid, PUSH_TOKEN_EXPIRED, body.toString());
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6_371_000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
