package backend;

import java.util.Map;

/** Paths of home, discover, mine and news tabs, router and in-app browser. */
final class Home {

    private Home() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
