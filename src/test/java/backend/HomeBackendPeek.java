package backend;

import java.util.List;
import java.util.Map;

/** Test-only look at the records the backend replacement keeps for the home area, and the version it serves. */
public final class HomeBackendPeek {

    private HomeBackendPeek() {
    }

    /** Application records of the user (by id) for the platform. */
    public static List<Map<String, Object>> applications(Main.Server server, String userId, String lpId) {
        return server.store.list("applications", a -> userId.equals(a.get("user_id")) && lpId.equals(a.get("lp_id")));
    }

    /** Makes the server's sys data name this version as the latest release. */
    @SuppressWarnings("unchecked")
    public static void serveLatestVersion(Main.Server server, String version) {
        ((Map<String, Object>) server.catalogue.get("init")).put("a_latest_ver", version);
    }
}
