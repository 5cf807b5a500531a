package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paths of home, discover, mine and news tabs, router and in-app browser. */
final class Home {

    private Home() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        // a news article with its body; each opening counts one view
        table.put("module_data/getActivityNewsDetail.json", r -> {
            Map<String, Object> news = null;
            for (Object o : Main.list(s.catalogue.get("news"))) {
                if (String.valueOf(Main.map(o).get("id")).equals(r.p("id"))) {
                    news = Main.map(o);
                }
            }
            if (news == null) {
                throw new Main.Fail("410101", "资讯不存在");
            }
            synchronized (news) {
                news.put("hits", (long) Main.num(news.get("hits"), 0) + 1);
                return Main.detail(new LinkedHashMap<>(news));
            }
        });

        // "已申请" on a loan-platform page: one application record of the user for that platform
        table.put("loanPlatform/create_loan_apply_record.json", r -> {
            Map<String, Object> platform = null;
            for (Object o : Main.list(s.catalogue.get("platforms"))) {
                if (String.valueOf(Main.map(o).get("id")).equals(r.p("lp_id"))) {
                    platform = Main.map(o);
                }
            }
            if (platform == null) {
                throw new Main.Fail("410102", "平台不存在");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", r.user == null ? "" : String.valueOf(r.user.get("id")));
            f.put("d_id", r.p("d_id"));
            f.put("lp_id", r.p("lp_id"));
            f.put("lp_name", platform.get("name"));
            f.put("logo_url", platform.get("logo_url"));
            f.put("status", "1");
            return Main.detail(s.store.create("applications", f));
        });

        // the older home screen's banners, daily picture, loan records and amount ranges in one reply
        table.put("sys/get_static_contents.json", r -> {
            List<Object> amounts = new ArrayList<>();
            for (Object o : Main.list(Main.map(s.catalogue.get("filters")).get("amount"))) {
                Map<String, Object> a = Main.map(o);
                if (a.get("amount_min") == null && a.get("amount_max") == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("amount_min", a.get("amount_min"));
                m.put("amount_max", a.get("amount_max"));
                m.put("amount_id", a.get("id"));
                m.put("identity_id", 0L);
                amounts.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("banners", Main.orEmpty(Main.map(s.catalogue.get("banners")).get("1")));
            d.put("daily_activity", s.catalogue.get("daily_activity"));
            d.put("success_records", s.catalogue.get("notices"));
            d.put("loan_amount", amounts);
            return Main.detail(d);
        });
    }
}
