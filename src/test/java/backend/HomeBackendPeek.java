package backend;

import java.util.List;
import java.util.Map;

/** Test-only look at the records the backend replacement keeps for the home area. */
public final class HomeBackendPeek {

    private HomeBackendPeek() {
    }

    /** Application records of the user (by id) for the platform. */
    public static List<Map<String, Object>> applications(Main.Server server, String userId, String lpId) {
        return server.store.list("applications", a -> userId.equals(a.get("user_id")) && lpId.equals(a.get("lp_id")));
    }
}
