package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The heat-map endpoint of the backend stand-in (job: heat map around the driver): seven hexagons (side SIDE metres)
 * around the asked centre (pointy-top: corners at 30, 90, ... degrees), the middle one and its six neighbours. Each counts the open orders (orderStatus 0) in
 * BackendServer.orders whose start lies in it: demandCount, and heatLv 1 (none) up to 4 (three or more).
 * vertex is "lng,lat#lng,lat#..." as the app parses it.
 */
public final class HeatMapRoutes {
    public static final double SIDE = 1000;
    private static final double M_PER_DEG = 111_320;

    private HeatMapRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff-common/v1/heatMap/{uid}", c -> {
            if (!c.driver().uid.equals(c.param("uid"))) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "司机不符");
            double[][] centres = centres(number(c, "centerLat"), number(c, "centerLng"));
            int[] counts = new int[centres.length];
            synchronized (s.orders) {
                for (JsonObject o : s.orders.values()) {
                    if (o.get("orderStatus").getAsInt() != 0) continue;
                    double lat = o.get("startLat").getAsDouble(), lng = o.get("startLon").getAsDouble();
                    int best = -1;
                    double bestM = SIDE;
                    for (int i = 0; i < centres.length; i++) {
                        double m = OrderRoutes.metres(lat, lng, centres[i][0], centres[i][1]);
                        if (m <= bestM) { bestM = m; best = i; }
                    }
                    if (best >= 0) counts[best]++;
                }
            }
            JsonArray area = new JsonArray();
            for (int i = 0; i < centres.length; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("heatLv", 1 + Math.min(3, counts[i]));
                a.addProperty("demandCount", counts[i]);
                a.addProperty("vertex", hexagon(centres[i][0], centres[i][1]));
                area.add(a);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverNo", c.param("uid"));
            data.put("area", area);
            return data;
        });
    }

    private static double number(BackendServer.Call c, String name) {
        String v = c.query(name);
        if (v == null || v.isEmpty()) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "缺少参数 " + name);
        return Double.parseDouble(v);
    }

    /** The point at the given metres north and east of (lat, lng). */
    private static double[] offset(double lat, double lng, double north, double east) {
        return new double[]{lat + north / M_PER_DEG, lng + east / (M_PER_DEG * Math.cos(Math.toRadians(lat)))};
    }

    /** The middle hexagon's centre first, then its neighbours' at 0, 60, ... 300 degrees (from east, anticlockwise). */
    public static double[][] centres(double lat, double lng) {
        double[][] out = new double[7][];
        out[0] = new double[]{lat, lng};
        for (int k = 0; k < 6; k++) {
            double a = Math.toRadians(60 * k), d = SIDE * Math.sqrt(3);
            out[k + 1] = offset(lat, lng, d * Math.sin(a), d * Math.cos(a));
        }
        return out;
    }

    private static String hexagon(double lat, double lng) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            double a = Math.toRadians(30 + 60 * k);
            double[] p = offset(lat, lng, SIDE * Math.sin(a), SIDE * Math.cos(a));
            if (k > 0) b.append('#');
            b.append(p[1]).append(',').append(p[0]);
        }
        return b.toString();
    }
}
