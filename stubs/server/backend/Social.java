package backend;

import java.util.Map;

/** Paths of messages, friends and black lists. */
final class Social {

    private Social() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
