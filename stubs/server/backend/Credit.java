package backend;

import java.util.Map;

/** Paths of certification, credit data and photo upload. */
final class Credit {

    private Credit() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
