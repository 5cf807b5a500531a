package backend;

import java.util.Map;

/** Paths of public loan orders and the loan square. */
final class LoanOrders {

    private LoanOrders() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }
}
