// Stand-in for the app's backend, for runs and tests on this machine: the wallet endpoints. Not the real service.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet of each driver (jobs: wallet home, bills, daily board, bill detail, Alipay binding, withdraw, records),
 * kept as one JSON object per driver uid in BackendServer.wallets: the AccountData fields (amounts in fen as text),
 * "bills" (the app's Bill JSON plus "typeId"), "withdrawals" (WithdrawInfo JSON), "rule" (WithdrawRuleResponse) and
 * "needFaceVerify". Bills come from orders the stand-in settles (settleOrder) and from withdrawals it accepts.
 */
public final class WalletRoutes {
    /** extract answers this code when the bound account can't receive money (the app then offers to change it). */
    public static final int CODE_ACCOUNT_INVALID = 209;
    /** The bill types of accounts/getConfig (typeId). */
    public static final int TYPE_ORDER = 1, TYPE_REWARD = 2, TYPE_WITHDRAW = 3, TYPE_FINE = 4;

    private WalletRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "app-bff/v1/accounts/real", c -> {
            JsonObject w = wallet(s, c.driver());
            JsonObject a = new JsonObject();
            for (String k : new String[]{"freeze", "frozenAmount", "amount", "canDraw", "alipayLoginId", "alipayName"}) {
                if (w.has(k)) a.add(k, w.get(k));
            }
            return a;
        });
        s.route("GET", "app-bff/v1/accounts/getConfig", c -> {
            c.driver();
            Map<String, Object> types = new LinkedHashMap<>();
            types.put("income", List.of(type(TYPE_ORDER, "订单收入"), type(TYPE_REWARD, "活动奖励")));
            types.put("expend", List.of(type(TYPE_WITHDRAW, "提现"), type(TYPE_FINE, "罚款")));
            return Map.of("transactionsType", types);
        });
        s.route("POST", "app-bff/v1/accounts/getTransactionsList", c -> transactions(s, c));
        s.route("GET", "app-bff/v1/accounts/listTransactionsWithUnpay/{dayDate}", c -> daily(s, c));
        s.route("GET", "app-bff/v1/accounts/trans/{transNo}/detail", c -> bill(s, c, "transactionsNo", c.param("transNo")));
        s.route("GET", "app-bff/v1/accounts/getUnpayDetail/{orderNo}", c -> bill(s, c, "sourceNo", c.param("orderNo")));
        s.route("GET", "app-bff/v1/accounts/needFaceVerify", c -> wallet(s, c.driver()).get("needFaceVerify").getAsBoolean());
        s.route("POST", "app-bff/v1/accounts/alipay/binding", c -> bind(s, c));
        s.route("GET", "app-bff/v1/accounts/queryRule", c -> wallet(s, c.driver()).get("rule"));
        s.route("POST", "app-bff/v1/accounts/extract", c -> withdraw(s, c));
        s.route("GET", "app-bff/v1/accounts/extract/details", c -> {
            for (JsonElement e : wallet(s, c.driver()).getAsJsonArray("withdrawals")) {
                if (e.getAsJsonObject().get("withdrawNo").getAsString().equals(c.query("withdrawNo"))) return e;
            }
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "提现记录不存在");
        });
        s.route("GET", "app-bff/v1/accounts/getExtractList", c -> {
            Driver d = c.driver();
            String driverNo = c.query("driverNo");
            if (driverNo != null && !driverNo.isEmpty() && !d.uid.equals(driverNo)) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "司机编号不符");
            List<JsonObject> rows = new ArrayList<>();
            JsonArray all = wallet(s, d).getAsJsonArray("withdrawals");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject w = all.get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"withdrawNo", "funds"}) row.add(k, w.get(k));
                row.add("status", w.get("withdrawStatus"));
                row.addProperty("statusShow", statusShow(w.get("withdrawStatus").getAsInt()));
                row.add("withdrawTime", w.get("applyTime"));
                rows.add(row);
            }
            return page(rows, parse(c.query("pageNum"), 1), parse(c.query("pageSize"), 10), "pages");
        });
    }

    // ---- seeding, for tests and runners ----

    /** The driver's wallet, made empty on first use. */
    public static synchronized JsonObject wallet(BackendServer s, Driver d) {
        return s.wallets.computeIfAbsent(d.uid, k -> {
            JsonObject w = new JsonObject();
            w.addProperty("freeze", "7");
            w.addProperty("amount", "0");
            w.addProperty("frozenAmount", "0");
            w.addProperty("canDraw", "0");
            w.addProperty("needFaceVerify", false);
            w.add("bills", new JsonArray());
            w.add("withdrawals", new JsonArray());
            JsonObject rule = new JsonObject();
            rule.addProperty("limitApplyCount", 3);
            rule.addProperty("withdrawCount", 3);
            rule.addProperty("minWithdrawMoney", 100);
            rule.addProperty("maxWithdrawMoney", 500000);
            w.add("rule", rule);
            return w;
        });
    }

    /**
     * Settles an order of the driver: a bill of fen (type "订单收入") dated at, the order stored as settled. A paid
     * order adds to the balance, frozen until the wallet's freeze days pass; an unpaid one (status -1) only shows.
     */
    public static synchronized JsonObject settleOrder(BackendServer s, Driver d, String orderNo, long fen, long at, boolean paid) {
        JsonObject order = s.orders.computeIfAbsent(orderNo, k -> new JsonObject());
        order.addProperty("orderNo", orderNo);
        order.addProperty("driverNo", d.uid);
        order.addProperty("settled", paid);
        JsonObject bill = addBill(s, d, fen, TYPE_ORDER, "订单收入", at, paid ? 1 : -1, orderNo);
        if (paid) {
            JsonObject w = wallet(s, d);
            add(w, "amount", fen);
            add(w, "frozenAmount", fen);
        }
        return bill;
    }

    /** Money the driver may withdraw now (fen), e.g. orders whose frozen days are over. */
    public static synchronized void addWithdrawable(BackendServer s, Driver d, long fen) {
        JsonObject w = wallet(s, d);
        add(w, "amount", fen);
        add(w, "canDraw", fen);
    }

    /** A bound Alipay account, as a past binding left it. */
    public static synchronized void bindAccount(BackendServer s, Driver d, String loginId, String name) {
        wallet(s, d).addProperty("alipayLoginId", loginId);
        wallet(s, d).addProperty("alipayName", name);
    }

    /** n past withdrawals of fen each to the bound account, paid out (status 2), an hour apart, the latest an hour ago. */
    public static synchronized void recordWithdrawals(BackendServer s, Driver d, int n, long fen) {
        JsonObject w = wallet(s, d);
        long now = System.currentTimeMillis();
        for (int i = n; i >= 1; i--) {
            JsonObject r = new JsonObject();
            long at = now - i * 3_600_000L;
            r.addProperty("withdrawNo", "W" + at);
            r.addProperty("funds", String.valueOf(fen));
            r.addProperty("withdrawStatus", 2);
            r.addProperty("applyTime", at);
            r.addProperty("withdrawTime", at);
            r.addProperty("arrivalTime", at + 600_000L);
            r.addProperty("withdrawAccount", w.has("alipayLoginId") ? w.get("alipayLoginId").getAsString() : "");
            w.getAsJsonArray("withdrawals").add(r);
            addBill(s, d, -fen, TYPE_WITHDRAW, "提现", at, 1, null);
        }
    }

    // ---- handlers ----

    private static synchronized Object transactions(BackendServer s, BackendServer.Call c) {
        Driver d = c.driver();
        JsonObject body = c.request.json().getAsJsonObject();
        long start = body.has("startTime") ? body.get("startTime").getAsLong() : Long.MIN_VALUE;
        long end = body.has("endTime") ? body.get("endTime").getAsLong() : Long.MAX_VALUE;
        int direction = body.has("direction") ? body.get("direction").getAsInt() : 0;
        List<Integer> types = new ArrayList<>();
        if (body.has("typeId") && body.get("typeId").isJsonArray()) {
            for (JsonElement t : body.getAsJsonArray("typeId")) if (!t.isJsonNull()) types.add(t.getAsInt());
        }
        long income = 0, expense = 0;
        Map<LocalDate, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject b : newestFirst(wallet(s, d))) {
            long at = b.get("createdAt").getAsLong();
            long funds = b.get("funds").getAsLong();
            if (at < start || at > end || b.get("status").getAsInt() == -1) continue;
            if (direction == 1 && funds < 0 || direction == 2 && funds >= 0) continue;
            if (!types.isEmpty() && !types.contains(b.get("typeId").getAsInt())) continue;
            if (funds >= 0) income += funds; else expense -= funds;
            LocalDate day = day(at);
            JsonObject group = days.computeIfAbsent(day, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("time", k.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                g.addProperty("totalFunds", "0");
                g.add("transactionsList", new JsonArray());
                return g;
            });
            add(group, "totalFunds", funds);
            group.getAsJsonArray("transactionsList").add(b);
        }
        Map<String, Object> data = page(new ArrayList<>(days.values()), body.has("pageNum") ? body.get("pageNum").getAsInt() : 1,
                body.has("pageSize") ? body.get("pageSize").getAsInt() : 10, "totalPageCnt");
        data.put("incomeMoneyTotal", income);
        data.put("remainMoneyTotal", expense);
        return data;
    }

    private static synchronized Object daily(BackendServer s, BackendServer.Call c) {
        LocalDate day;
        try {
            day = LocalDate.parse(c.param("dayDate"));
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "日期格式不正确");
        }
        JsonArray list = new JsonArray();
        long income = 0, unpaid = 0;
        int count = 0;
        for (JsonObject b : newestFirst(wallet(s, c.driver()))) {
            if (!day(b.get("createdAt").getAsLong()).equals(day)) continue;
            list.add(b);
            long funds = b.get("funds").getAsLong();
            if (b.has("sourceNo")) count++;
            if (b.get("status").getAsInt() == -1) unpaid += funds; else if (funds > 0) income += funds;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("incomeMoney", String.valueOf(income));
        data.put("unpayMoney", String.valueOf(unpaid));
        data.put("moneyTotal", String.valueOf(income + unpaid));
        data.put("list", list);
        return data;
    }

    private static synchronized Object bill(BackendServer s, BackendServer.Call c, String key, String value) {
        for (JsonObject b : newestFirst(wallet(s, c.driver()))) {
            if (b.has(key) && b.get(key).getAsString().equals(value)) return b;
        }
        throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "账单不存在");
    }

    /** Binding needs the SMS code sent to the driver's own phone, or a passed face check when the wallet asks for one. */
    private static synchronized Object bind(BackendServer s, BackendServer.Call c) {
        Driver d = c.driver();
        JsonObject w = wallet(s, d);
        String account = c.required("alipayLoginId");
        String name = c.required("alipayRealName");
        if (w.get("needFaceVerify").getAsBoolean()) {
            if (!w.has("facePassedAt")) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "请先完成人脸认证");
            w.remove("facePassedAt");
        } else {
            s.useCode(d.phone, c.required("verifyCode"));
        }
        w.addProperty("alipayLoginId", account);
        w.addProperty("alipayName", name);
        return null;
    }

    private static synchronized Object withdraw(BackendServer s, BackendServer.Call c) {
        Driver d = c.driver();
        JsonObject w = wallet(s, d);
        JsonObject rule = w.getAsJsonObject("rule");
        long fen;
        try {
            fen = Long.parseLong(c.required("amount"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "金额格式不正确");
        }
        if (!w.has("alipayLoginId")) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "尚未绑定支付宝");
        if (w.has("accountInvalid")) throw new BackendServer.ApiError(CODE_ACCOUNT_INVALID, "支付宝账户异常，请更换账户");
        if (rule.get("withdrawCount").getAsInt() <= 0) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "提现次数超过限制");
        if (fen < rule.get("minWithdrawMoney").getAsLong() || fen > rule.get("maxWithdrawMoney").getAsLong()) {
            throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "提现金额超出限额");
        }
        if (fen > w.get("canDraw").getAsLong()) throw new BackendServer.ApiError(BackendServer.CODE_REFUSED, "可提现余额不足");
        add(w, "canDraw", -fen);
        add(w, "amount", -fen);
        rule.addProperty("withdrawCount", rule.get("withdrawCount").getAsInt() - 1);
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        String no = "W" + now + w.getAsJsonArray("withdrawals").size();
        r.addProperty("withdrawNo", no);
        r.addProperty("funds", String.valueOf(fen));
        r.addProperty("withdrawStatus", 1);
        r.addProperty("applyTime", now);
        r.addProperty("withdrawTime", now);
        r.addProperty("arrivalTime", now + 2 * 3_600_000L);
        r.addProperty("withdrawAccount", w.get("alipayLoginId").getAsString());
        w.getAsJsonArray("withdrawals").add(r);
        addBill(s, d, -fen, TYPE_WITHDRAW, "提现", now, 1, null).addProperty("remark", "提现单号 " + no);
        return Map.of("withdrawNo", no);
    }

    // ---- helpers ----

    /** A fine the driver was charged (fen, a negative bill of type "罚款") at the given time, taken from the balance. */
    public static synchronized JsonObject fine(BackendServer s, Driver d, long fen, long at, String reason) {
        add(wallet(s, d), "amount", -fen);
        add(wallet(s, d), "canDraw", -fen);
        JsonObject b = addBill(s, d, -fen, TYPE_FINE, "罚款", at, 1, null);
        b.addProperty("deductionReason", reason);
        return b;
    }

    private static JsonObject addBill(BackendServer s, Driver d, long fen, int typeId, String typeName, long at, int status, String sourceNo) {
        JsonArray bills = wallet(s, d).getAsJsonArray("bills");
        JsonObject b = new JsonObject();
        b.addProperty("transactionsNo", "T" + d.uid + "-" + (bills.size() + 1));
        b.addProperty("funds", String.valueOf(fen));
        b.addProperty("typeId", typeId);
        b.addProperty("typeCode", String.valueOf(typeId));
        b.addProperty("typeName", typeName);
        if (sourceNo != null) {
            b.addProperty("sourceNo", sourceNo);
            b.addProperty("sourceType", 1);
        }
        b.addProperty("createdAt", at);
        b.addProperty("produceAt", at);
        b.addProperty("status", status);
        b.addProperty("statusShow", status == -1 ? "待支付" : "交易成功");
        b.addProperty("frozenStatus", fen > 0 && typeId == TYPE_ORDER ? 1 : 0);
        b.addProperty("frozenStatusShow", fen > 0 && typeId == TYPE_ORDER ? "冻结中" : "可提现");
        bills.add(b);
        return b;
    }

    private static List<JsonObject> newestFirst(JsonObject wallet) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : wallet.getAsJsonArray("bills")) out.add(e.getAsJsonObject());
        out.sort((a, b) -> Long.compare(b.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()));
        return out;
    }

    private static void add(JsonObject o, String key, long fen) {
        o.addProperty(key, String.valueOf(o.get(key).getAsLong() + fen));
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Map<String, Object> type(int id, String name) {
        return Map.of("typeId", id, "typeName", name);
    }

    private static String statusShow(int status) {
        return status == 2 ? "交易完成" : status == 3 ? "交易失败" : "处理中";
    }

    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize, String pagesKey) {
        pageNum = Math.max(pageNum, 1);
        pageSize = Math.max(pageSize, 1);
        int total = all.size();
        int from = Math.min(total, (pageNum - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put(pagesKey, (total + pageSize - 1) / pageSize);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("list", new ArrayList<>(all.subList(from, Math.min(total, from + pageSize))));
        return data;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
