// Stand-in for the app's backend (HTTP JSON), for runs and tests on this machine. Not the real service:
// it keeps drivers, SMS codes, orders and the rest in memory and answers the endpoints the app calls.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request with the app's HttpResult envelope {"code":200,"msg":"success","data":...};
 * errors carry another code and a message. Endpoints are rows of a routing table (method + path,
 * path params as {name}), each served by one small handler method; later work adds rows.
 */
public class BackendServer {

    /** Code for a missing/unknown token (sent with HTTP status 401 too) and for a wrong SMS code (the login screen reacts to 401). */
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_REFUSED = 500;

    /** A handler returns the "data" of the envelope, or throws ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    /** Ends a handler with an error envelope. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;
        /** The HTTP status the envelope goes out with: 200, or 401 for a missing or expired login. */
        final int status;

        public ApiError(int code, String msg) {
            this(code, msg, 200);
        }

        ApiError(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** One request being answered: what was sent, path params, and the token's driver. */
    public final class Call {
        public final RecordedRequest request;
        public final Map<String, String> pathParams;
        final Handler handler;

        Call(RecordedRequest request, Map<String, String> pathParams, Handler handler) {
            this.request = request;
            this.pathParams = pathParams;
            this.handler = handler;
        }

        public String param(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            return request.query.get(name);
        }

        /** A body field; fails with 400 when missing or empty. */
        public String required(String name) {
            String v = request.field(name);
            if (v == null || v.isEmpty()) throw new ApiError(CODE_BAD_REQUEST, "缺少参数 " + name);
            return v;
        }

        /** The driver of the request's token (header "token", or "Authorization" with or without "Bearer "). */
        public Driver driver() {
            String token = request.header("token");
            if (token == null || token.isEmpty()) {
                token = request.header("authorization");
                if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
            }
            Driver d = token == null || token.isEmpty() ? null : driverByToken(token);
            if (d == null) throw new ApiError(CODE_UNAUTHORIZED, "登录已失效，请重新登录", 401);
            return d;
        }
    }

    private static final class Route {
        final String method;
        final String template;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.template = template;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    // ---- state kept in memory ----
    private final Map<String, Driver> drivers = new LinkedHashMap<>();          // by phone
    private final Map<String, String> codes = new LinkedHashMap<>();            // phone -> the one code accepted
    private final Map<Integer, List<Map<String, Object>>> ads = new LinkedHashMap<>();
    private final Map<Integer, Integer> adStayTime = new LinkedHashMap<>();
    /** Orders by orderNo; fields as the app's order JSON (driverNo, orderStatus, ...). */
    public final Map<String, JsonObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Wallet JSON by driver uid. */
    public final Map<String, JsonObject> wallets = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    public final List<JsonObject> appeals = new CopyOnWriteArrayList<>();
    /** AppConfigResponse fields answered by app-bff/v1/config. */
    public final Map<String, Object> config = Collections.synchronizedMap(new LinkedHashMap<>());

    /** auditStatus / driverStatus given to drivers made by addDriver(phone, name): set them to the app's
     *  UserEntity.AuthStatus.AUTH_SUCCESS.state and DriverStatus.NORMAL.state. */
    public volatile int defaultAuditStatus = 0;
    public volatile int defaultDriverStatus = 0;
    /** auditStatus of a driver created by logging in with an unknown phone (set to AuthStatus.NO_AUTH.state). */
    public volatile int newDriverAuditStatus = 0;
    /** Digits in a generated SMS code. */
    public volatile int codeLength = 4;
    /** login/captcha answer: whether the picture captcha is required, and its app id. */
    public volatile boolean captchaOpen = false;
    public volatile String captchaAppId = "";
    private int nextUid = 10001;

    /** Binds 127.0.0.1 on a free port. */
    public BackendServer() throws IOException {
        this(0);
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one). */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        registerRoutes();
        String web = baseUrl() + "web/";
        config.put("policePhone", "110");
        config.put("brandNo", "stub");
        config.put("brandName", "本机测试");
        config.put("agreement", web + "agreement");
        config.put("privacy", web + "privacy");
        config.put("helpCenter", web + "help");
        config.put("register", web + "register?ldh=0");
        config.put("experiencePhone", "4000000000");
        config.put("mapType", 4);
        config.put("cloudType", 1);
    }

    /** The routing table: one row per endpoint. */
    protected void registerRoutes() {
        route("GET", "app-bff/v1/config", this::appConfig);
        route("GET", "app-bff-common/v1/ad", this::adList);
        route("GET", "app-bff/v1/drivers/info", this::driverInfo);
        route("POST", "app-bff/v1/login/captcha", this::captcha);
        route("POST", "app-bff/v1/login/verify_code", this::sendCode);
        route("POST", "app-bff/v1/login/verify_code_v1", this::sendCodeWithCaptcha);
        route("POST", "app-bff/v1/login/byCode", this::loginByCode);
        route("GET", "app-bff/v1/checkUpdatePhone", this::checkUpdatePhone);
        route("POST", "app-bff/v1/updatePhone", this::updatePhone);
        route("POST", "app-bff/v1/logout/can/logoff", this::canLogoff);
        route("POST", "app-bff/v1/logout/logoff", this::logoff);
        route("GET", "app-bff-common/v1/logout/visable/{phoneNo}", this::logoutVisible);
        route("GET", "app-bff/v1/driver_status", this::driverStatus);
        route("POST", "app-bff/v1/cars/start", this::startWork);
        route("POST", "app-bff/v1/cars/stop", this::stopWork);
        route("GET", "app-bff/v1/web/getSts", this::sts);
        MessageRoutes.register(this);
        PersonRoutes.register(this);
        OrderRoutes.register(this);
        HomeRoutes.register(this);
        OrderHistoryRoutes.register(this);
        ReportRoutes.register(this);
        AppealRoutes.register(this);
        FaceRoutes.register(this);
        CaptureRoutes.register(this);
        WalletRoutes.register(this);
        RewardRoutes.register(this);
        HealthRoutes.register(this);
        HeatMapRoutes.register(this);
        UpdateRoutes.register(this);
    }

    /** Adds (or replaces) the handler of method + path; path relative to the base URL, params as {name}. */
    public synchronized void route(String method, String path, Handler handler) {
        String template = path.startsWith("/") ? path.substring(1) : path;
        routes.removeIf(r -> r.method.equals(method) && r.template.equals(template));
        routes.add(new Route(method, template, handler));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- seeding and reading, for tests and runners ----

    /** A driver with defaultAuditStatus / defaultDriverStatus, offline, with a token already issued. */
    public Driver addDriver(String phone, String name) {
        return addDriver(phone, name, defaultAuditStatus, defaultDriverStatus);
    }

    public synchronized Driver addDriver(String phone, String name, int auditStatus, int driverStatus) {
        Driver d = new Driver(String.valueOf(nextUid++), phone, name);
        d.auditStatus = auditStatus;
        d.driverStatus = driverStatus;
        d.token = newToken();
        drivers.put(phone, d);
        return d;
    }

    public synchronized Driver driver(String phone) {
        return drivers.get(phone);
    }

    public synchronized Driver driverByToken(String token) {
        for (Driver d : drivers.values()) if (token.equals(d.token)) return d;
        return null;
    }

    /** The code last sent to phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Puts one ad (shown now, for a day) for adPlaceId; jumpLinkType 2 makes the picture the link. */
    public synchronized void setAd(int adPlaceId, String pictureUrl, String jumpUrl, int jumpLinkType, int stayTime) {
        Map<String, Object> ad = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        ad.put("showAdFlag", 1);
        ad.put("pictureUrl", pictureUrl);
        ad.put("jumpUrl", jumpUrl);
        ad.put("startTime", now - 3_600_000L);
        ad.put("endTime", now + 86_400_000L);
        ad.put("jumpLinkType", jumpLinkType);
        ads.computeIfAbsent(adPlaceId, k -> new ArrayList<>()).add(ad);
        adStayTime.put(adPlaceId, stayTime);
    }

    public synchronized void clearAds() {
        ads.clear();
        adStayTime.clear();
    }

    /** Puts an order (JSON object text or fields) under its orderNo; it replaces one with the same number. */
    public void putOrder(String orderNo, JsonObject order) {
        order.addProperty("orderNo", orderNo);
        orders.put(orderNo, order);
    }

    public void putOrder(String orderNo, String orderJson) {
        putOrder(orderNo, gson.fromJson(orderJson, JsonObject.class));
    }

    /** Every request received, in order. */
    public List<RecordedRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests to one path (relative, no leading slash). */
    public List<RecordedRequest> requests(String method, String path) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : requests) if (r.method.equals(method) && r.path.equals(path)) out.add(r);
        return out;
    }

    /** The last request to method + path, or null. */
    public RecordedRequest lastRequest(String method, String path) {
        List<RecordedRequest> l = requests(method, path);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Waits up to timeoutMillis for a request to method + path; returns it or null. */
    public RecordedRequest awaitRequest(String method, String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            RecordedRequest r = lastRequest(method, path);
            if (r != null) return r;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public void clearRequests() {
        requests.clear();
    }

    // ---- handlers ----

    Object appConfig(Call c) {
        return new LinkedHashMap<>(config);
    }

    synchronized Object adList(Call c) {
        Map<String, Object> data = new LinkedHashMap<>();
        int place = parseInt(c.query("adPlaceId"), -1);
        data.put("adList", ads.getOrDefault(place, List.of()));
        data.put("stayTime", adStayTime.get(place));
        return data;
    }

    Object driverInfo(Call c) {
        return c.driver().userEntity();
    }

    Object captcha(Call c) {
        c.required("phone");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isOpenCaptcha", captchaOpen);
        data.put("captchaAppId", captchaAppId);
        return data;
    }

    /** Sends a new code to phone (type 1 login, 2 new phone for updatePhone, 3 the driver's own phone). */
    synchronized Object sendCode(Call c) {
        String phone = c.required("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(CODE_BAD_REQUEST, "手机号格式不正确");
        if ("2".equals(c.request.field("type"))) {
            Driver me = c.driver();
            if (drivers.containsKey(phone)) throw new ApiError(CODE_REFUSED, phone.equals(me.phone) ? "新手机号不能与原手机号相同" : "该手机号已注册");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < codeLength; i++) code.append(random.nextInt(10));
        codes.put(phone, code.toString());
        return null;
    }

    Object sendCodeWithCaptcha(Call c) {
        if (captchaOpen) c.required("graphCaptchaTicketJson");
        return sendCode(c);
    }

    /** Checks the code sent to phone (used once) and returns the driver, registering an unknown phone. */
    synchronized Object loginByCode(Call c) {
        String phone = c.required("phone");
        useCode(phone, c.required("verifyCode"));
        Driver d = drivers.get(phone);
        if (d == null) d = addDriver(phone, null, newDriverAuditStatus, defaultDriverStatus);
        d.token = newToken();
        return d.loginDto();
    }

    Object checkUpdatePhone(Call c) {
        return LocalDate.now().equals(c.driver().phoneChangedOn) ? 1 : 0;
    }

    synchronized Object updatePhone(Call c) {
        Driver d = c.driver();
        if (LocalDate.now().equals(d.phoneChangedOn)) throw new ApiError(CODE_REFUSED, "每日仅能修改一次");
        String phone = c.required("phone");
        useCode(phone, c.required("verifyCode"));
        if (drivers.containsKey(phone)) throw new ApiError(CODE_REFUSED, "该手机号已注册");
        drivers.remove(d.phone);
        d.phone = phone;
        d.phoneChangedOn = LocalDate.now();
        drivers.put(phone, d);
        return null;
    }

    Object canLogoff(Call c) {
        Driver d = c.driver();
        List<Map<String, Object>> reasons = new ArrayList<>();
        for (String r : d.logoffRefusals) reasons.add(Map.of("reason", r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCanLogoff", reasons.isEmpty());
        data.put("canLogoff", reasons.isEmpty());
        data.put("reasons", reasons);
        return data;
    }

    synchronized Object logoff(Call c) {
        Driver d = c.driver();
        if (!d.logoffRefusals.isEmpty()) throw new ApiError(CODE_REFUSED, "抱歉，无法注销账号");
        drivers.remove(d.phone);
        d.token = null;
        return null;
    }

    synchronized Object logoutVisible(Call c) {
        Driver d = drivers.get(c.param("phoneNo"));
        return Map.of("logoutVisable", d != null && d.logoutVisible);
    }

    synchronized Object driverStatus(Call c) {
        Driver d = c.driver();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("driverNo", d.uid);
        JsonObject order = currentOrder(d);
        if (order != null) {
            d.workStatus = 2;
            data.put("orderNo", order.get("orderNo").getAsString());
            data.put("orderStatus", order.get("orderStatus").getAsInt());
        }
        data.put("status", d.workStatus);
        data.put("statusShow", d.workStatus == 1 ? "听单中" : d.workStatus == 2 ? "服务中" : "已收车");
        return data;
    }

    Object startWork(Call c) {
        return setWork(c, 1);
    }

    Object stopWork(Call c) {
        return setWork(c, 0);
    }

    Object sts(Call c) {
        c.driver();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessKeyId", "stub-access-key");
        data.put("accessKeySecret", "stub-access-secret");
        data.put("securityToken", "stub-" + UUID.randomUUID());
        data.put("bucketName", "stub-bucket");
        data.put("regionId", "ap-shanghai");
        return data;
    }

    // ---- helpers ----

    private synchronized Object setWork(Call c, int status) {
        Driver d = c.driver();
        if (currentOrder(d) != null) throw new ApiError(CODE_REFUSED, "服务中，无法切换状态");
        JsonObject body = c.request.json().isJsonObject() ? c.request.json().getAsJsonObject() : new JsonObject();
        if (body.has("longitude") && !body.get("longitude").isJsonNull()) d.longitude = body.get("longitude").getAsDouble();
        if (body.has("latitude") && !body.get("latitude").isJsonNull()) d.latitude = body.get("latitude").getAsDouble();
        d.workStatus = status;
        return true; // the app's callbacks take a non-null data
    }

    /** The driver's order in an active state (orderStatus 1..4), or null. */
    public JsonObject currentOrder(Driver d) {
        synchronized (orders) {
            for (JsonObject o : orders.values()) {
                if (o.has("driverNo") && d.uid.equals(o.get("driverNo").getAsString()) && o.has("orderStatus")) {
                    int s = o.get("orderStatus").getAsInt();
                    if (s >= 1 && s <= 4) return o;
                }
            }
        }
        return null;
    }

    /** Checks the code last sent to phone and uses it up; a wrong one fails with 401. */
    public synchronized void useCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw new ApiError(CODE_UNAUTHORIZED, "验证码错误");
        codes.remove(phone);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static int parseInt(String s, int orElse) {
        try {
            return s == null ? orElse : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.merge(k, v, (a, b) -> a + "," + b);
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        RecordedRequest req = new RecordedRequest(method, path, query, headers, body);
        requests.add(req);

        if ("GET".equals(method) && path.startsWith("web/")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><p>" + path.substring(4) + "</p></body></html>");
            return;
        }
        if (path.startsWith(LicenceServer.PATH)) {
            send(ex, LicenceServer.STATUS, "application/json; charset=utf-8", LicenceServer.REFUSAL);
            return;
        }
        int code = 200, status = 200;
        String msg = "success";
        Object data = null;
        Call call = match(req);
        if (call == null) {
            code = CODE_NOT_FOUND;
            msg = "stand-in has no endpoint " + method + " " + path;
        } else {
            try {
                data = call.handler.handle(call);
            } catch (ApiError e) {
                code = e.code;
                status = e.status;
                msg = e.getMessage();
            } catch (RuntimeException e) {
                code = CODE_REFUSED;
                msg = "stand-in error: " + e;
            }
        }
        String json = "{\"code\":" + code + ",\"msg\":" + gson.toJson(msg) + ",\"data\":" + (data == null ? "null" : gson.toJson(data)) + "}";
        send(ex, call == null ? 404 : status, "application/json; charset=utf-8", json);
    }

    /** The route matching method and path (fixed paths before ones with {params}), with its path params. */
    private synchronized Call match(RecordedRequest req) {
        for (int pass = 0; pass < 2; pass++) for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (r.names.isEmpty() != (pass == 0) || !r.method.equals(req.method) || !m.matches()) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < r.names.size(); i++) params.put(r.names.get(i), decode(m.group(i + 1)));
            return new Call(req, params, r.handler);
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** When the last answer went out (System.currentTimeMillis): the app is still busy with it for a while. */
    public volatile long lastServed;

    private void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        lastServed = System.currentTimeMillis();
    }
}
