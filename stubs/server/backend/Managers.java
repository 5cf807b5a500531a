package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Paths of loan-manager features. */
final class Managers {

    private Managers() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }

    /** Orders the manager may still take today: the bought service's daily points less those spent. */
    static int quotaLeft(Map<String, Object> u) {
        if (Main.num(u.get("service_until"), 0) < System.currentTimeMillis()) {
            return 0;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int used = today.equals(u.get("quota_day")) ? (int) Main.num(u.get("quota_used"), 0) : 0;
        return (int) Main.num(u.get("daily_max_point"), 0) - used;
    }

    /** Spends one order of today's quota, or fails with the code that offers the member service. */
    static void spendQuota(Main.Server s, Map<String, Object> u) {
        if (quotaLeft(u) <= 0) {
            throw new Main.Fail("410606", "今日抢单次数已用完，请购买会员服务");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int used = today.equals(u.get("quota_day")) ? (int) Main.num(u.get("quota_used"), 0) : 0;
        u.put("quota_day", today);
        u.put("quota_used", (long) (used + 1));
    }
}
