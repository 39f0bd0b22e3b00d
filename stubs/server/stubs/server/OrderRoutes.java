// Stand-in for the app's backend, for runs and tests on this machine: the order endpoints and the dispatcher
// that sends orders to a driver over the push stand-in. Not the real service.
package stubs.server;

import com.google.gson.JsonObject;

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

    private OrderRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/orders/{orderNo}", c -> {
            c.driver();
            return order(s, c.param("orderNo"));
        });
    }

    /** The order of that number, or a 404 error. */
    static JsonObject order(BackendServer s, String orderNo) {
        JsonObject o = s.orders.get(orderNo);
        if (o == null) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
        return o;
    }

    /**
     * A passenger's new order, waiting for a driver (orderStatus 0): from start to end (lat, lon), its planned
     * distance in metres computed from the points.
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
        o.addProperty("passengerPhone", "13900001234");
        o.addProperty("sendOrderType", 1);
        o.addProperty("priceType", 3);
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
