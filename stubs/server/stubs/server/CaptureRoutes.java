package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The trip-recording endpoint of the backend stand-in (job: trip audio recording, upload and URL report): the app
 * reports where a recording of an order was stored (POST orders/{orderNo}/tape, body {"tape": url}); the URL is
 * added to the order's "tapes" list in BackendServer.orders. The order must be the driver's.
 */
public final class CaptureRoutes {

    private CaptureRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("POST", "app-bff/v1/orders/{orderNo}/tape", c -> {
            Driver d = c.driver();
            String tape = c.required("tape");
            JsonObject order = s.orders.get(c.param("orderNo"));
            if (order == null || !order.has("driverNo") || !d.uid.equals(order.get("driverNo").getAsString())) {
                throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "订单不存在");
            }
            synchronized (order) {
                if (!order.has("tapes")) order.add("tapes", new JsonArray());
                order.getAsJsonArray("tapes").add(tape);
            }
            return null;
        });
    }
}
