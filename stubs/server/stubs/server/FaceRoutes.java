package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face-check endpoints of the backend stand-in (jobs: face check before going online, face check when binding
 * Alipay). Per driver uid it keeps whether the face-data agreement is still to be signed (whether binding an account
 * needs a face check is the wallet's flag, WalletRoutes'); faceId/token issues a bizToken to the driver; faceId/verify(/account)
 * checks that the token was issued to that driver and answers whether the liveness run behind it passed (passed).
 * faceId/needVerify is HomeRoutes' row. FaceRoutes.register(server) adds the rows; of(server) seeds them.
 */
public final class FaceRoutes {

    private static final Map<BackendServer, FaceRoutes> BY_SERVER = new ConcurrentHashMap<>();

    /** Driver uids that have not yet agreed to the face-data agreement (HomeRoutes' faceId/needVerify answers
     *  faceAuthorized from it; whether the check is needed and penalties are HomeRoutes' state). */
    public final Set<String> agreementPending = ConcurrentHashMap.newKeySet();
    /** bizToken -> driver uid it was issued to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** bizTokens whose liveness run passed. */
    public final Set<String> passed = ConcurrentHashMap.newKeySet();

    private FaceRoutes() {
    }

    public static FaceRoutes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public static void register(BackendServer s) {
        FaceRoutes f = new FaceRoutes();
        BY_SERVER.put(s, f);
        s.route("GET", "app-bff/v1/faceId/token", c -> {
            Driver d = c.driver();
            String token = UUID.randomUUID().toString().replace("-", "");
            f.tokens.put(token, d.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bizToken", token);
            data.put("hasSource", true);
            return data;
        });
        s.route("POST", "app-bff/v1/faceId/verify", c -> f.verify(c, uid -> WalletRoutes.wallet(s, c.driver()).addProperty("facePassedAt", System.currentTimeMillis())));
        s.route("POST", "app-bff/v1/faceId/verify/account", c -> f.verify(c, uid -> HomeRoutes.requireFaceCheck(s, uid, false)));
    }

    /** Checks the bizToken's liveness result; a pass clears the driver's pending check (onPass gets the uid). */
    private Object verify(BackendServer.Call c, java.util.function.Consumer<String> onPass) {
        Driver d = c.driver();
        String token = c.required("bizToken");
        if (!d.uid.equals(tokens.get(token))) throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "bizToken无效");
        boolean ok = passed.contains(token);
        if (ok) onPass.accept(d.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 1000);
        data.put("passed", ok);
        data.put("resultMsg", ok ? "核验通过" : "核验未通过");
        return data;
    }
}
