package backend;

import java.util.Map;

/** Paths of account: login, register, passwords, settings, profile. */
final class Account {

    private Account() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
