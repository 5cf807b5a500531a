package backend;

import java.util.Map;

/** Paths of the embedded loan SDK's own server paths. */
final class LoanSdk {

    private LoanSdk() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
