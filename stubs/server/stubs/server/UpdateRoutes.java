// Stand-in for the app's update service (a server that is not here), for runs and tests on this machine: it answers
// the app's update address with the newest version that a run sets; until a run sets one, version code 0 (nothing newer).
package stubs.server;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** GET update: {versionCode, versionName, content, downloadUrl, force} in the backend's envelope. */
public final class UpdateRoutes {
    private static final Map<BackendServer, Map<String, Object>> LATEST = Collections.synchronizedMap(new WeakHashMap<>());

    private UpdateRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "update", c -> LATEST.getOrDefault(s, Map.of("versionCode", 0)));
    }

    /** The version the update service names as the newest from now on. */
    public static void setLatest(BackendServer s, int versionCode, String versionName, boolean force) {
        LATEST.put(s, Map.of("versionCode", versionCode, "versionName", versionName, "content", "修复已知问题",
                "downloadUrl", s.baseUrl() + "file/driver-" + versionName + ".apk", "force", force));
    }
}
