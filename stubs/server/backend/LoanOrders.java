package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paths of public loan orders and the loan square. */
final class LoanOrders {

    /** Order status: 1 open (shown on the square), 2 cancelled. */
    static final String OPEN = "1";

    private LoanOrders() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        Map<String, Object> config = Main.map(s.catalogue.get("loan_order"));
        table.put("loanOrder/create_public_loan_order_entry.json", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("identify_type", config.get("identify_type"));
            for (String k : new String[]{"purpose", "money", "time_limit", "job_identity"}) {
                d.put(k, Main.data("list", config.get(k)));
            }
            Map<String, Object> purpose = Main.map(d.get("purpose"));
            purpose.put("desc", "");
            d.put("local_city", r.user == null ? "" : r.user.get("city"));
            return Main.detail(d);
        });
        // the loan flow's credit rows (loanOrder/get_user_credit_info_loan.json) are served by the credit area
        table.put("loanOrder/create_public_loan_order.json", r -> create(s, config, r, r.p("money_code"), r.p("time_code"),
                r.p("city"), "", Main.map(null)));
        table.put("loanOrder/create_public_loan_order_new2.json", r -> create(s, config, r, r.p("money"), r.p("time_limit"),
                r.p("city"), r.p("job_identity"), Main.map(Json.parse(r.p("credit_info").isEmpty() ? "{}" : r.p("credit_info")))));
        table.put("loanOrder/cancel_loan_order.json", r -> {
            Map<String, Object> o = order(s, r.p("id"));
            if (!String.valueOf(user(r).get("id")).equals(o.get("user_id"))) {
                throw new Main.Fail("410601", "只能撤销自己的借款");
            }
            o.put("status", "2");
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("loanOrder/find_square_loan_order_list.json", r -> {
            List<String> cities = r.p("city").isEmpty() ? null : Arrays.asList(r.p("city").split(","));
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> open = s.store.list("loan_orders", o -> OPEN.equals(o.get("status"))
                    && (cities == null || cities.contains(String.valueOf(o.get("city")))));
            for (int i = open.size() - 1; i >= 0; i--) {
                out.add(squareItem(s, open.get(i), r.user));
            }
            return Main.detail(s.pageOf(r, out));
        });
        Main.Handler detail = r -> Main.detail(detailOf(s, order(s, r.p("id")), user(r)));
        table.put("loanOrder/get_loan_order_detail_new.json", detail);
        table.put("loanManager/get_loan_order_detail_new.json", detail);
        // a loan manager takes an order: spends one of the day's quota, and may then see the phone
        table.put("loanOrder/manager_collect.json", r -> {
            Map<String, Object> o = order(s, r.p("id"));
            String uid = String.valueOf(user(r).get("id"));
            if (!"2".equals(String.valueOf(r.user.get("credit_manager_status")))) {
                throw new Main.Fail("410602", "认证信贷经理后才能抢单");
            }
            if (uid.equals(o.get("user_id"))) {
                throw new Main.Fail("410603", "不能抢自己的借款单");
            }
            if (taker(s, o) != null) {
                throw new Main.Fail("410604", "该订单已被抢");
            }
            Managers.spendQuota(r.user, String.valueOf(o.get("order_type")));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order_id", o.get("id"));
            c.put("manager_id", uid);
            c.put("marked", "0");
            c.put("deal_status", "0");
            s.store.create("order_collects", c);
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("overtIou/get_present_config.json", r -> Main.data("list", config.get("present")));
        table.put("overtIou/modify_up_down.json", r -> {
            Map<String, Object> o = order(s, r.p("id"));
            if (!String.valueOf(user(r).get("id")).equals(o.get("user_id"))) {
                throw new Main.Fail("410601", "只能设置自己的借款");
            }
            o.put("pres_code", r.p("pres_code"));
            o.put("info_pres_code", r.p("info_pres_code"));
            o.put("up_down", r.p("operation_status"));
            return Main.detail(new LinkedHashMap<>());
        });
    }

    static Map<String, Object> order(Main.Server s, String id) {
        Map<String, Object> o = s.store.get("loan_orders", id);
        if (o == null) {
            throw new Main.Fail("410600", "借款单不存在");
        }
        return o;
    }

    /** The manager's take of the order, or null while nobody took it. */
    static Map<String, Object> taker(Main.Server s, Map<String, Object> o) {
        return s.store.find("order_collects", c -> o.get("id").equals(c.get("order_id")));
    }

    private static Map<String, Object> create(Main.Server s, Map<String, Object> config, Main.Req r, String money, String time,
                                              String city, String job, Map<String, Object> credit) {
        Map<String, Object> u = r.user;
        String uid = String.valueOf(u.get("id"));
        if (s.store.find("loan_orders", o -> uid.equals(o.get("user_id")) && OPEN.equals(o.get("status"))) != null) {
            throw new Main.Fail("410010", "您已有一笔借款正在展示中");
        }
        Map<String, Object> purpose = option(config, "purpose", r.p("reason"));
        Map<String, Object> amount = option(config, "money", money);
        Map<String, Object> term = option(config, "time_limit", time);
        if (purpose == null || amount == null || term == null) {
            throw new Main.Fail("410605", "请选择借款目的、金额和期限");
        }
        if (city.isEmpty()) {
            throw new Main.Fail("410605", "请先获取地理位置");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", uid);
        f.put("status", OPEN);
        f.put("reason", purpose.get("code"));
        f.put("loan_purpose", purpose.get("name"));
        f.put("money", amount.get("code"));
        f.put("amount", amount.get("name"));
        f.put("time_code", term.get("code"));
        f.put("time_limit", term.get("name"));
        f.put("months", term.get("months"));
        f.put("city", city);
        f.put("job_identity", job);
        f.put("credit_info", credit);
        f.put("real_name", r.p("real_name"));
        f.put("id_card", r.p("id_card"));
        String name = String.valueOf(u.get("id_card_name"));
        f.put("id_card_name", name.isEmpty() ? (r.p("real_name").isEmpty() ? u.get("nick_name") : r.p("real_name")) : name);
        f.put("head_pic", u.get("head_pic"));
        f.put("order_type", "1".equals(String.valueOf(u.get("zhima_status"))) ? "1" : "0");
        f.put("create_millis", String.valueOf(System.currentTimeMillis()));
        // the order stands where the phone was when it was sent (common_json), else at the map's centre
        Map<String, Object> common = Main.map(r.p("common_json").isEmpty() ? null : Json.parse(r.p("common_json")));
        f.put("lng", String.valueOf(common.get("lng") == null || "".equals(common.get("lng")) ? "121.475190" : common.get("lng")));
        f.put("lat", String.valueOf(common.get("lat") == null || "".equals(common.get("lat")) ? "31.228833" : common.get("lat")));
        Map<String, Object> o = s.store.create("loan_orders", f);
        return Main.detail(Main.data("id", o.get("id")));
    }

    private static Map<String, Object> option(Map<String, Object> config, String key, String code) {
        for (Object o : Main.list(config.get(key))) {
            if (String.valueOf(Main.map(o).get("code")).equals(code)) {
                return Main.map(o);
            }
        }
        return null;
    }

    /**
     * The credit groups of the loan flow (the credit area's rows), valued from an order's credit_info
     * (type -> code; the city row sends its name, the Zhima row the Zhima status, shown as the owner's score).
     */
    static List<Object> creditGroups(Main.Server s, Map<String, Object> o) {
        Map<String, Object> credit = Main.map(o.get("credit_info"));
        List<Object> groups = new ArrayList<>();
        for (Object g : Main.list(Main.map(s.catalogue.get("credit")).get("items"))) {
            List<Object> rows = new ArrayList<>();
            int index = 1;
            for (Object x : Main.list(Main.map(g).get("c_list"))) {
                Map<String, Object> row = new LinkedHashMap<>(Main.map(x));
                List<Object> options = Main.list(row.remove("options"));
                row.remove("desc_title");
                row.remove("desc_body");
                String code = credit.get(row.get("c_type")) == null ? "" : String.valueOf(credit.get(row.get("c_type")));
                String value = options.isEmpty() ? code : "";
                for (Object op : options) {
                    if (code.equals(Main.map(op).get("op_code"))) {
                        value = String.valueOf(Main.map(op).get("op_desc"));
                    }
                }
                if ("24".equals(row.get("c_type"))) {
                    Map<String, Object> owner = s.store.get("users", String.valueOf(o.get("user_id")));
                    value = code.isEmpty() || "0".equals(code) || "3".equals(code) || owner == null ? "" : String.valueOf(owner.get("zhima_score"));
                }
                row.put("c_index", String.valueOf(index++));
                row.put("c_title", Main.map(g).get("c_title"));
                row.put("c_code", code);
                row.put("c_value", value);
                row.put("c_edit", Boolean.FALSE);
                row.put("c_option", options);
                rows.add(row);
            }
            groups.add(Main.data("c_list", rows));
        }
        return groups;
    }

    private static Map<String, Object> squareItem(Main.Server s, Map<String, Object> o, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> taken = taker(s, o);
        List<Object> viewers = Main.list(o.get("viewers"));
        Map<String, String> values = new LinkedHashMap<>();
        for (Object g : creditGroups(s, o)) {
            for (Object row : Main.list(Main.map(g).get("c_list"))) {
                values.put(String.valueOf(Main.map(row).get("c_type")), String.valueOf(Main.map(row).get("c_value")));
            }
        }
        m.put("id", Long.valueOf(String.valueOf(o.get("id"))));
        m.put("orderType", o.get("order_type"));
        m.put("userId", o.get("user_id"));
        m.put("userDesc", o.get("id_card_name"));
        m.put("userLogoUrl", o.get("head_pic"));
        m.put("city", o.get("city"));
        m.put("province", "");
        m.put("district", "");
        m.put("loanStatus", 1L);
        m.put("loanStatusDesc", "进行中");
        m.put("loan_amount", o.get("amount"));
        m.put("loanPurpose", o.get("loan_purpose"));
        m.put("cycleTime", (long) Main.num(o.get("months"), 0) * 30);
        m.put("locationInfo", o.get("city"));
        m.put("incomeInfo", values.getOrDefault("2", ""));
        m.put("assetsInfo", values.getOrDefault("11", ""));
        m.put("howManyPeopleHasScan", (long) viewers.size());
        m.put("curHasScan", viewer != null && viewers.contains(String.valueOf(viewer.get("id"))));
        m.put("createTime", o.get("create_time"));
        m.put("curHasCollected", taken != null && viewer != null && String.valueOf(viewer.get("id")).equals(taken.get("manager_id")));
        m.put("canCollect", taken == null ? "1" : "0");
        return m;
    }

    /** The logged-in user, or the reply that sends the app to login. */
    static Map<String, Object> user(Main.Req r) {
        if (r.user == null) {
            throw new Main.Fail("460001", "登录已失效，请重新登录");
        }
        return r.user;
    }

    /** An order as the detail screens parse it (PublicDetailResponse), seen by viewer. */
    static Map<String, Object> detailOf(Main.Server s, Map<String, Object> o, Map<String, Object> viewer) {
        String vid = viewer == null ? "" : String.valueOf(viewer.get("id"));
        Map<String, Object> owner = s.store.get("users", String.valueOf(o.get("user_id")));
        Map<String, Object> taken = taker(s, o);
        boolean self = vid.equals(o.get("user_id"));
        boolean mine = taken != null && vid.equals(taken.get("manager_id"));
        List<Object> viewers = Main.list(o.get("viewers"));
        if (!self && !vid.isEmpty() && !viewers.contains(vid)) {
            viewers.add(vid);
            o.put("viewers", viewers);
        }
        String mobile = owner == null ? "" : String.valueOf(owner.get("mobile"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", o.get("id"));
        d.put("user_id", o.get("user_id"));
        d.put("order_type", o.get("order_type"));
        // the phone is shown only to its owner and to the manager who took the order
        d.put("mobile", self || mine ? mobile : Main.maskedMobile(mobile));
        d.put("loan_amount", o.get("amount"));
        d.put("cycle_time", o.get("time_limit"));
        d.put("loan_purpose", o.get("loan_purpose"));
        d.put("is_creator_self", self);
        d.put("cur_has_collected", mine);
        d.put("cur_has_marked", mine ? taken.get("marked") : "0");
        d.put("is_friend_with_creator", s.store.find("friends", f -> (vid.equals(String.valueOf(f.get("user_id")))
                && String.valueOf(o.get("user_id")).equals(String.valueOf(f.get("friend_id"))))) != null);
        d.put("can_collect", taken == null ? "1" : "0");
        d.put("zhima_url", "");
        d.put("user_logo_url", o.get("head_pic"));
        d.put("user_desc", o.get("id_card_name"));
        d.put("create_time", o.get("create_millis"));
        d.put("province", "");
        d.put("city", o.get("city"));
        d.put("district", "");
        d.put("user_info_list", creditGroups(s, o));
        return d;
    }
}
