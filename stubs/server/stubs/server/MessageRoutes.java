package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message endpoints of the backend stand-in (jobs: message lists, push client id): system
 * messages (msgId, appCode, skipId, msgRead) and event messages (messageNo, contextType, context)
 * kept in BackendServer.messages. MessageRoutes.register(server) adds the rows; addSystemMessage /
 * addEventMessage seed them. Endpoints with no result answer data true: the app's callbacks take a non-null data.
 */
public final class MessageRoutes {

    private MessageRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/message/index/getList", c -> {
            c.driver();
            Map<String, Object> data = new LinkedHashMap<>();
            JsonObject top = null;
            JsonArray push = new JsonArray();
            JsonArray route = new JsonArray();
            for (JsonObject m : s.messages) {
                if (isEvent(m)) {
                    if (top == null && m.has("isTop") && m.get("isTop").getAsBoolean()) top = m;
                    else if (push.size() < 3) push.add(m);
                } else if (route.size() < 3) {
                    route.add(m);
                }
            }
            data.put("topping", top);
            data.put("pushMsgList", push);
            data.put("routeMsgList", route);
            return data;
        });
        s.route("GET", "app-bff/v1/message/list", c -> {
            c.driver();
            return page(system(s), c.query("pageNum"), c.query("pageSize"));
        });
        s.route("GET", "app-bff/v1/message/activity/getList", c -> {
            c.driver();
            List<JsonObject> events = new ArrayList<>();
            JsonObject top = null;
            for (JsonObject m : s.messages) {
                if (!isEvent(m)) continue;
                if (top == null && m.has("isTop") && m.get("isTop").getAsBoolean()) top = m;
                else events.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String pageNum = c.query("pageNum");
            data.put("topping", pageNum == null || "1".equals(pageNum) ? top : null);
            data.put("page", page(events, pageNum, c.query("pageSize")));
            return data;
        });
        s.route("GET", "app-bff/v1/message/activity/detail", c -> {
            c.driver();
            JsonObject m = find(s, "messageNo", c.query("messageNo"));
            if (m == null) throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "消息不存在");
            return m;
        });
        s.route("POST", "app-bff/v1/message/updateAllRead", c -> {
            c.driver();
            for (JsonObject m : system(s)) m.addProperty("msgRead", 2);
            return true;
        });
        s.route("POST", "app-bff/v1/message/setRead", c -> {
            c.driver();
            JsonObject m = find(s, "msgId", c.required("msgId"));
            if (m != null) m.addProperty("msgRead", 2);
            return true;
        });
        s.route("POST", "app-bff/v1/message/push/setRead", c -> {
            c.driver();
            JsonObject m = find(s, "messageNo", c.required("messageNo"));
            if (m != null) m.addProperty("read", true);
            return true;
        });
        s.route("POST", "app-bff/v1/message/index/pushMsgDelete", c -> {
            c.driver();
            String id = c.required("msgId");
            s.messages.removeIf(m -> id.equals(string(m, "msgId")));
            return true;
        });
        s.route("POST", "app-bff/v1/message/delete", c -> {
            c.driver();
            String no = c.required("messageNo");
            s.messages.removeIf(m -> no.equals(string(m, "messageNo")));
            return true;
        });
        s.route("POST", "app-bff/v1/message/save/driverCid", c -> {
            c.driver();
            c.required("cid");
            return true;
        });
    }

    /** A system message, unread, dated now. */
    public static JsonObject addSystemMessage(BackendServer s, String msgId, String title, String content,
                                              Integer appCode, String skipId) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("msgTitle", title);
        m.addProperty("msgContent", content);
        m.addProperty("msgDate", System.currentTimeMillis());
        if (appCode != null) m.addProperty("appCode", appCode);
        if (skipId != null) m.addProperty("skipId", skipId);
        m.addProperty("msgRead", 0);
        s.messages.add(m);
        return m;
    }

    /** An event (activity) message sent now; contextType 0 shows context as the page of the message. */
    public static JsonObject addEventMessage(BackendServer s, String messageNo, String title, String summary,
                                             int contextType, String context, boolean top) {
        JsonObject m = new JsonObject();
        m.addProperty("messageNo", messageNo);
        m.addProperty("title", title);
        m.addProperty("summary", summary);
        m.addProperty("contextType", contextType);
        if (context != null) m.addProperty("context", context);
        long now = System.currentTimeMillis();
        m.addProperty("messageTime", now);
        m.addProperty("sendTime", now);
        m.addProperty("isTop", top);
        s.messages.add(m);
        return m;
    }

    private static boolean isEvent(JsonObject m) {
        return m.has("messageNo");
    }

    private static List<JsonObject> system(BackendServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.messages) if (!isEvent(m)) out.add(m);
        return out;
    }

    private static JsonObject find(BackendServer s, String key, String value) {
        if (value == null) return null;
        for (JsonObject m : s.messages) if (value.equals(string(m, key))) return m;
        return null;
    }

    private static String string(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : null;
    }

    private static Map<String, Object> page(List<JsonObject> all, String pageNumText, String pageSizeText) {
        int pageNum = parse(pageNumText, 1);
        int pageSize = parse(pageSizeText, 10);
        int total = all.size();
        int pages = total == 0 ? 0 : (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNum - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", total);
        page.put("pages", pages);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("list", new ArrayList<>(all.subList(from, to)));
        return page;
    }

    private static int parse(String text, int fallback) {
        try {
            int v = Integer.parseInt(text);
            return v > 0 ? v : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }
}
