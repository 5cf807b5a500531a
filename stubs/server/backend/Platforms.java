package backend;

import java.util.Map;

/** Paths of loan platforms, applications and repayment plans. */
final class Platforms {

    private Platforms() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
