package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of loan platforms, applications and repayment plans.
 * Applications live in the store collection "applications" (one record per application, written by
 * loanPlatform/create_loan_apply_record: "user_id", "lp_id" and "status", 1 = 申请中);
 * repayment periods in "repay_schedules".
 */
final class Platforms {

    // 申请状态：1 申请中 2 已到账 3 未借到 4 已还清；5 = all (MyApplyActivity's first tab)
    private static final String APPLYING = "1";
    private static final String ALL = "5";

    private Platforms() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        // categories: the identity filters but "全部", as one block
        table.put("loanPlatform/find_identities.json", r -> {
            List<Object> parts = new ArrayList<>();
            for (Object o : Main.list(Main.map(s.catalogue.get("filters")).get("identity"))) {
                if (!"0".equals(String.valueOf(Main.map(o).get("id")))) {
                    parts.add(o);
                }
            }
            List<Object> groups = new ArrayList<>();
            groups.add(Main.data("list", parts));
            return Main.detail(groups);
        });
        table.put("loanPlatform/get_loan_recommend_list.json", r -> Main.detail(Main.orEmpty(s.catalogue.get("loan_recommends"))));
        table.put("loanPlatform/get_apply_recommend_list.json", r -> {
            // platforms the user has not applied to yet
            List<Object> out = new ArrayList<>();
            for (Object o : Main.list(s.catalogue.get("platforms"))) {
                String lpId = String.valueOf(Main.map(o).get("id"));
                if (r.user == null || s.store.find("applications", a -> mine(r.user, a) && lpId.equals(String.valueOf(a.get("lp_id")))) == null) {
                    out.add(o);
                }
            }
            return Main.detail(s.pageOf(r, out));
        });

        // applications
        table.put("loanPlatform/find_loan_apply_records.json", r -> {
            String status = r.p("status");
            String lpId = r.p("lp_id");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : s.store.list("applications", a -> mine(login(r), a))) {
                if ((status.isEmpty() || ALL.equals(status) || status.equals(status(a)))
                        && (lpId.isEmpty() || lpId.equals(String.valueOf(a.get("lp_id"))))) {
                    out.add(0, view(s, a));
                }
            }
            return Main.data("list", s.pageOf(r, out));
        });
        table.put("loanPlatform/get_loan_apply_record_detail.json", r -> Main.detail(view(s, application(s, r))));
        table.put("loanPlatform/modify_loan_apply_record_status.json", r -> {
            Map<String, Object> a = application(s, r);
            String to = r.p("apply_status");
            String from = status(a);
            // 申请中 → 已到账 / 未借到; 已到账 → 已还清
            if (!(APPLYING.equals(from) && ("2".equals(to) || "3".equals(to))) && !("2".equals(from) && "4".equals(to))) {
                throw new Main.Fail("410301", "当前状态不能修改为该状态");
            }
            a.put("status", to);
            return Main.detail(view(s, a));
        });

        // repayment schedules of one application
        table.put("loanPlatform/create_repay_schedule_entry.json", r -> Main.detail(Main.orEmpty(s.catalogue.get("repay_schedule_entry"))));
        table.put("loanPlatform/create_repay_schedule.json", r -> createSchedule(s, r));
        table.put("loanPlatform/find_repay_schedule_list.json", r -> {
            String applyId = String.valueOf(application(s, r).get("id"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : s.store.list("repay_schedules", p -> applyId.equals(p.get("apply_id")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                boolean past = String.valueOf(p.get("date")).compareTo(today) < 0;
                m.put("date", p.get("date"));
                // 已还：0   未还：1 — periods whose day has passed count as repaid
                m.put("status", past ? 0L : 1L);
                m.put("desc", past ? "已还" : "待还");
                m.put("period_num", p.get("period_num"));
                m.put("period_amount", p.get("period_amount"));
                out.add(m);
            }
            return Main.detail(s.pageOf(r, out));
        });
        table.put("loanPlatform/clear_repay_schedule.json", r -> {
            String applyId = String.valueOf(application(s, r).get("id"));
            for (Map<String, Object> p : s.store.list("repay_schedules", p -> applyId.equals(p.get("apply_id")))) {
                s.store.remove("repay_schedules", String.valueOf(p.get("id")));
            }
            return Main.detail(new LinkedHashMap<>());
        });
    }

    private static Map<String, Object> createSchedule(Main.Server s, Main.Req r) {
        Map<String, Object> a = application(s, r);
        Map<String, Object> entry = Main.map(s.catalogue.get("repay_schedule_entry"));
        long amount = whole(r.p("amount")), periods = whole(r.p("period")), perAmount = whole(r.p("period_amount"));
        if (amount < Main.num(entry.get("amount_min"), 0) || amount > Main.num(entry.get("amount_max"), 0)) {
            throw new Main.Fail("410302", "贷款金额范围为100~1,000,000");
        }
        if (periods < Main.num(entry.get("period_min"), 0) || periods > Main.num(entry.get("period_max"), 0)) {
            throw new Main.Fail("410303", "还款期数范围为1~360");
        }
        if (perAmount < Main.num(entry.get("period_amount_min"), 0) || perAmount > Main.num(entry.get("period_amount_max"), 0)) {
            throw new Main.Fail("410304", "每月还款额范围为100~1,000,000");
        }
        Map<String, Object> option = null;
        for (Object o : Main.list(entry.get("period_option"))) {
            if (r.p("period_type").equals(String.valueOf(Main.map(o).get("code")))) {
                option = Main.map(o);
            }
        }
        if (option == null) {
            throw new Main.Fail("410305", "请选择还款周期");
        }
        long first;
        try {
            first = Long.parseLong(r.p("repay_date"));
        } catch (NumberFormatException e) {
            throw new Main.Fail("410306", "请选择首次还款日");
        }
        String applyId = String.valueOf(a.get("id"));
        // a new plan replaces the old one
        for (Map<String, Object> p : s.store.list("repay_schedules", p -> applyId.equals(p.get("apply_id")))) {
            s.store.remove("repay_schedules", String.valueOf(p.get("id")));
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(first);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 1; i <= periods; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("apply_id", applyId);
            p.put("period_num", (long) i);
            p.put("date", fmt.format(day.getTime()));
            p.put("period_amount", String.valueOf(perAmount));
            s.store.create("repay_schedules", p);
            day.add(Calendar.MONTH, (int) Main.num(option.get("months"), 0));
            day.add(Calendar.DAY_OF_MONTH, (int) Main.num(option.get("days"), 0));
        }
        a.put("amount", String.valueOf(amount));
        a.put("period", periods + "期");
        return Main.detail(new LinkedHashMap<>());
    }

    private static long whole(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> login(Main.Req r) {
        if (r.user == null) {
            throw new Main.Fail("460001", "登录已失效，请重新登录");
        }
        return r.user;
    }

    private static boolean mine(Map<String, Object> user, Map<String, Object> a) {
        return String.valueOf(user.get("id")).equals(String.valueOf(a.get("user_id")));
    }

    /** The logged-in user's application named by "id". */
    private static Map<String, Object> application(Main.Server s, Main.Req r) {
        Map<String, Object> user = login(r);
        Map<String, Object> a = s.store.get("applications", r.p("id"));
        if (a == null || !mine(user, a)) {
            throw new Main.Fail("410300", "申请记录不存在");
        }
        return a;
    }

    private static String status(Map<String, Object> a) {
        Object st = a.get("status");
        return st == null || String.valueOf(st).isEmpty() ? APPLYING : String.valueOf(st);
    }

    /** An application as the screens parse it (PlatFromApplyRequest), with its platform's name and logo. */
    private static Map<String, Object> view(Main.Server s, Map<String, Object> a) {
        Map<String, Object> platform = null;
        for (Object o : Main.list(s.catalogue.get("platforms"))) {
            if (String.valueOf(Main.map(o).get("id")).equals(String.valueOf(a.get("lp_id")))) {
                platform = Main.map(o);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.get("id"));
        m.put("lp_id", a.get("lp_id"));
        m.put("name", platform == null ? "" : platform.get("name"));
        m.put("logo_url", platform == null ? "" : platform.get("logo_url"));
        m.put("amount", a.getOrDefault("amount", ""));
        m.put("period", a.getOrDefault("period", ""));
        m.put("create_time", stamp(String.valueOf(a.get("create_time"))));
        m.put("apply_status", status(a));
        return m;
    }

    /** create_time as epoch milliseconds (TimeUtils.releaseTime reads numbers). */
    private static String stamp(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }
}
