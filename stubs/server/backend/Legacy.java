package backend;

import java.util.Map;

/** Paths of the older ver=1.2.0 screens: bills, bank cards, balance, IOUs, red packets. */
final class Legacy {

    private Legacy() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
