package backend;

import java.util.Map;

/** Paths of loan-manager features. */
final class Managers {

    private Managers() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
