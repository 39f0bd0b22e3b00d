// Stand-in for the app's backend, for runs and tests on this machine: reward activities and the points service.
// Not the real services.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reward activities (jobs: activities by settlement week, rank, fence map, my rewards) and the points service that
 * the app reaches at its integral URL (jobs: my points with tasks and the daily sign-in, points details), served by
 * the stand-in under integral/. Per driver uid it keeps the points, the points history (newest first), the day of
 * the last sign-in, and the activities seeded with addActivity.
 */
public final class RewardRoutes {
    /** Points the daily sign-in (task 1002) gives. */
    public static final int SIGN_IN_POINTS = 10;

    private static final Map<BackendServer, RewardRoutes> BY_SERVER = new ConcurrentHashMap<>();

    final Map<String, Integer> points = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> history = new ConcurrentHashMap<>();
    final Map<String, LocalDate> signedOn = new ConcurrentHashMap<>();
    /** Activities (the app's ActivityItemBean JSON plus "week", the settlement week's start "yyyy-MM-dd"). */
    public final List<JsonObject> activities = new java.util.concurrent.CopyOnWriteArrayList<>();

    private RewardRoutes() {
    }

    public static RewardRoutes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public static void register(BackendServer s) {
        RewardRoutes r = new RewardRoutes();
        BY_SERVER.put(s, r);
        s.route("GET", "app-bff/v1/rewardActivity/getActivationDay", c -> {
            c.driver();
            java.util.TreeSet<Long> weeks = new java.util.TreeSet<>();
            weeks.add(weekOf(System.currentTimeMillis()));
            for (JsonObject a : r.activities) weeks.add(a.get("week").getAsLong());
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (long w : weeks) out.add(Map.of("time", String.valueOf(w), "status", w > now ? 1 : 0));
            return out;
        });
        s.route("GET", "app-bff/v1/rewardActivity/list", c -> {
            c.driver();
            String start = c.query("startTime");
            long week = start == null || start.isEmpty() ? weekOf(System.currentTimeMillis()) : weekOf(Long.parseLong(start));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.activities) if (a.get("week").getAsLong() == week) out.add(a);
            return array(out);
        });
        s.route("GET", "app-bff/v1/rewardActivity/getRewardActivityDetail", c -> {
            c.driver();
            for (JsonObject a : r.activities) if (a.get("activityId").getAsString().equals(c.query("activityId"))) return a;
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "活动不存在");
        });
        s.route("GET", "app-bff/v1/rewardActivity/rewardList", c -> {
            c.driver();
            // My rewards of one status (type: 1 reached, 0 not, the activity's "achieve"), one entry per settlement
            // week, newest first, with the week's start and reward total.
            int type = parse(c.query("type"), -1);
            Map<Long, List<JsonObject>> weeks = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject a : r.activities) {
                if (a.has("achieve") && a.get("achieve").getAsInt() == type) weeks.computeIfAbsent(a.get("week").getAsLong(), k -> new ArrayList<>()).add(a);
            }
            List<Map<String, Object>> all = new ArrayList<>();
            weeks.forEach((week, list) -> all.add(Map.of(
                    "summary", Map.of("activityTime", String.valueOf(week), "total", list.stream().mapToDouble(a -> a.get("rewardAmount").getAsDouble()).sum()),
                    "entity", array(list))));
            return page(all, c);
        });
        s.route("GET", "integral/driver/points/info", c -> {
            Driver d = c.driver();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("currentPointsCnt", r.points.getOrDefault(d.uid, 0));
            data.put("driverNo", d.uid);
            data.put("pointsStoreUrl", s.baseUrl() + "web/pointsmall");
            data.put("token", d.token);
            return data;
        });
        s.route("GET", "integral/driver/points/tasks", c -> {
            Driver d = c.driver();
            List<Map<String, Object>> tasks = new ArrayList<>();
            tasks.add(task("每日签到", "每日签到可得" + SIGN_IN_POINTS + "积分", LocalDate.now().equals(r.signedOn.get(d.uid)) ? 1 : 0, 1002));
            tasks.add(task("完成订单", "每完成一单可得5积分", 0, 1001));
            return tasks;
        });
        s.route("POST", "integral/driver/points/signIn", c -> {
            Driver d = c.driver();
            synchronized (r) {
                if (LocalDate.now().equals(r.signedOn.get(d.uid))) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "今日已签到");
                r.signedOn.put(d.uid, LocalDate.now());
                r.add(d, SIGN_IN_POINTS, "每日签到");
            }
            return null;
        });
        s.route("GET", "integral/driver/points/details", c -> {
            Driver d = c.driver();
            return page(r.history.getOrDefault(d.uid, List.of()), c);
        });
    }

    /** The page pageNum (from 1, of pageSize rows) of all, with the paging fields the app reads. */
    static Map<String, Object> page(List<Map<String, Object>> all, BackendServer.Call c) {
        int pageNum = Math.max(parse(c.query("pageNum"), 1), 1);
        int pageSize = Math.max(parse(c.query("pageSize"), 20), 1);
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("pages", (all.size() + pageSize - 1) / pageSize);
        data.put("total", all.size());
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        return data;
    }

    /** The settlement week (Monday 00:00, local time) that holds the given time, in millis. */
    public static long weekOf(long millis) {
        java.time.ZonedDateTime t = java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault());
        return t.toLocalDate().with(java.time.DayOfWeek.MONDAY).atStartOfDay(t.getZone()).toInstant().toEpochMilli();
    }

    /** An activity (ActivityItemBean JSON) of the settlement week holding startDate, for every driver. */
    public JsonObject addActivity(String activityId, String title, int activityType, int activityStatus, long startDate, long endDate) {
        JsonObject a = new JsonObject();
        a.addProperty("activityId", activityId);
        a.addProperty("title", title);
        a.addProperty("activityType", activityType);
        a.addProperty("activityStatus", activityStatus);
        a.addProperty("startDate", startDate);
        a.addProperty("endDate", endDate);
        a.addProperty("completedOrderNum", 0);
        a.addProperty("rewardAmount", 0f);
        a.addProperty("week", weekOf(startDate));
        activities.add(a);
        return a;
    }

    /** Adds points (negative: spends them) to the driver with a history line. */
    public synchronized void add(Driver d, int cnt, String description) {
        points.merge(d.uid, cnt, Integer::sum);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("pointsCnt", Math.abs(cnt));
        line.put("type", cnt >= 0 ? 0 : 1);
        line.put("businessType", cnt >= 0 ? 1 : 2);
        line.put("description", description);
        line.put("createdAt", System.currentTimeMillis());
        history.computeIfAbsent(d.uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, line);
    }

    private static Map<String, Object> task(String name, String description, int status, int taskNo) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("name", name);
        t.put("description", description);
        t.put("taskStatus", status);
        t.put("taskNo", taskNo);
        return t;
    }

    static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
