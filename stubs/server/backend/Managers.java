package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paths of loan-manager features. */
final class Managers {

    /** Ordinary orders an approved manager may take a day without the member service. */
    static final int NORMAL_MAX_POINT = 3;
    /** Push cities the server allows each user (city_num). */
    static final int PUSH_CITY_NUM = 2;

    private Managers() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        Map<String, Object> config = Main.map(s.catalogue.get("loan_manager"));

        // ---- the manager application
        table.put("loanManager/get_apply_data.json", r -> Main.detail(applyData(config, application(s, r.user, r.p("apply_type")))));
        table.put("loanManager/modify_apply_detail.json", r -> {
            Map<String, Object> a = application(s, r.user, "");
            if ("1".equals(a.get("apply_status")) || "4".equals(a.get("apply_status"))) {
                throw new Main.Fail("410607", "认证信息审核中，暂不能修改");
            }
            Map<String, Object> row = row(config, a, r.p("type"));
            if (row == null) {
                throw new Main.Fail("410608", "没有这一项认证信息");
            }
            if (r.p("value").isEmpty() && Main.list(Json.parse(r.p("images").isEmpty() ? "[]" : r.p("images"))).isEmpty()) {
                throw new Main.Fail("410609", "内容为空,请重新输入");
            }
            Main.map(a.get("values")).put(r.p("type"), r.p("value"));
            if (!r.p("images").isEmpty()) {
                Main.map(a.get("images")).put(r.p("type"), Json.parse(r.p("images")));
            }
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("loanManager/get_apply_detail.json", r -> {
            Map<String, Object> a = application(s, r.user, "");
            Map<String, Object> row = row(config, a, r.p("type"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("style", "1");
            d.put("check", String.valueOf(a.get("apply_status")));
            d.put("pics", Main.orEmpty(Main.map(a.get("images")).get(r.p("type"))));
            d.put("hints", Main.orEmpty(row == null ? null : row.get("hints")));
            d.put("descTitle", row == null ? "" : row.get("c_name"));
            d.put("descBody", row == null ? "" : row.get("c_default"));
            return Main.detail(d);
        });
        // no reviewer works here: a complete application passes its review when it is submitted
        table.put("loanManager/submit_apply.json", r -> {
            Map<String, Object> a = application(s, r.user, r.p("apply_type"));
            if (!completed(config, a)) {
                throw new Main.Fail("410610", "您的申请资料没有完善,请重新填写");
            }
            a.put("apply_status", "2");
            if (!"2".equals(r.user.get("credit_manager_status"))) {
                // the new manager gets a user message whose event 6 opens the manager service
                Map<String, Object> m = Social.userMessage(String.valueOf(r.user.get("id")), "信贷经理专属服务", "您已成为信贷经理，点击查看专属服务");
                m.put("msg_link_type", "1");
                m.put("msg_link_event", "6");
                s.store.create("messages", m);
            }
            r.user.put("credit_manager_status", "2");
            r.user.put("manager_tag", "1".equals(a.get("apply_type")) ? "个人信贷经理" : "机构信贷经理");
            return Main.detail(new LinkedHashMap<>());
        });

        // ---- service status, goods and payment
        table.put("loanManager/get_service_status.json", r -> Main.detail(status(r.user)));
        // pay/get_pay_order.json and pay/alipay_notify.json (the goods' effect: grantService) are served by the credit area
        table.put("pay/find_goods_history.json", r -> {
            String uid = String.valueOf(LoanOrders.user(r).get("id"));
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> mine = s.store.list("goods_history", h -> uid.equals(h.get("user_id"))
                    && (r.p("goods_type").isEmpty() || r.p("goods_type").equals(h.get("goods_type"))));
            for (int i = mine.size() - 1; i >= 0; i--) {
                out.add(mine.get(i));
            }
            return Main.detail(s.pageOf(r, out));
        });

        // ---- orders a manager took and their follow-up
        table.put("loanManager/find_paid_order_list.json", r -> {
            String uid = String.valueOf(r.user.get("id"));
            String type = r.p("order_type");
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> taken = s.store.list("order_collects", c -> uid.equals(c.get("manager_id"))
                    && ("1".equals(type) ? "0".equals(c.get("deal_status")) : "2".equals(type) ? "1".equals(c.get("deal_status"))
                    : !"3".equals(type) || "1".equals(c.get("marked"))));
            for (int i = taken.size() - 1; i >= 0; i--) {
                Map<String, Object> c = taken.get(i);
                Map<String, Object> o = LoanOrders.order(s, String.valueOf(c.get("order_id")));
                Map<String, Object> owner = s.store.get("users", String.valueOf(o.get("user_id")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Long.valueOf(String.valueOf(o.get("id"))));
                m.put("user_id", o.get("user_id"));
                m.put("user_logo_url", o.get("head_pic"));
                m.put("mobile", owner == null ? "" : owner.get("mobile"));
                m.put("user_desc", o.get("id_card_name"));
                m.put("order_type", o.get("order_type"));
                m.put("create_time", o.get("create_millis"));
                m.put("zhima_url", "");
                m.put("loan_amount", o.get("amount"));
                m.put("cycle_time", o.get("time_limit"));
                m.put("cur_has_dealt", c.get("deal_status"));
                m.put("cur_has_marked", c.get("marked"));
                out.add(m);
            }
            return Main.detail(s.pageOf(r, out));
        });
        table.put("loanManager/mark_order.json", r -> {
            Map<String, Object> c = took(s, r.user, r.p("id"));
            c.put("marked", "1".equals(r.p("mark")) ? "1" : "0");
            return Main.detail(Main.data("marked", "1".equals(c.get("marked"))));
        });
        table.put("loanManager/find_order_track_list.json", r -> {
            Map<String, Object> c = took(s, r.user, r.p("id"));
            Map<String, Object> d = LoanOrders.detailOf(s, LoanOrders.order(s, r.p("id")), r.user);
            d.put("track_list", Main.orEmpty(c.get("tracks")));
            return Main.detail(d);
        });
        table.put("loanManager/create_order_track.json", r -> {
            Map<String, Object> c = took(s, r.user, r.p("id"));
            if (r.p("content").isEmpty()) {
                throw new Main.Fail("410613", "请填写跟单详情");
            }
            String status = "1".equals(r.p("status")) ? "1" : "0";
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("create_time", String.valueOf(System.currentTimeMillis()));
            t.put("dealt_desc", "1".equals(status) ? "已处理" : "未处理");
            t.put("dealt_comments", r.p("content"));
            List<Object> tracks = Main.list(c.get("tracks"));
            tracks.add(0, t);
            c.put("tracks", tracks);
            c.put("deal_status", status);
            return Main.detail(new LinkedHashMap<>());
        });

        // ---- managers who took my orders
        table.put("loanManager/find_my_managers.json", r -> {
            String uid = String.valueOf(r.user.get("id"));
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> c : s.store.list("order_collects", null)) {
                Map<String, Object> o = s.store.get("loan_orders", String.valueOf(c.get("order_id")));
                String mid = String.valueOf(c.get("manager_id"));
                if (o == null || !uid.equals(o.get("user_id")) || seen.contains(mid)) {
                    continue;
                }
                seen.add(mid);
                Map<String, Object> m = s.store.get("users", mid);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("user_id", mid);
                d.put("nick_name", m.get("nick_name"));
                d.put("id_card_name", m.get("id_card_name"));
                d.put("mobile", m.get("mobile"));
                d.put("manager_tag", m.get("manager_tag"));
                d.put("head_pic", m.get("head_pic"));
                out.add(d);
            }
            return Main.data("list", s.pageOf(r, out));
        });

        // ---- order push settings
        table.put("loanManager/modify_push_settings.json", r -> {
            if (!"0".equals(r.p("if_push")) && !"1".equals(r.p("if_push"))) {
                throw new Main.Fail("410614", "推送设置有误");
            }
            r.user.put("if_push", r.p("if_push"));
            r.user.put("city", r.p("city"));
            return Main.detail(new LinkedHashMap<>());
        });
    }

    /** The user's application, made on first use; apply_type is kept from the first non-empty one. */
    private static Map<String, Object> application(Main.Server s, Map<String, Object> u, String applyType) {
        String uid = String.valueOf(u.get("id"));
        Map<String, Object> a = s.store.find("manager_applies", x -> uid.equals(x.get("user_id")));
        if (a == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", uid);
            f.put("apply_type", applyType.isEmpty() ? "1" : applyType);
            f.put("apply_status", "0");
            f.put("values", new LinkedHashMap<String, Object>());
            f.put("images", new LinkedHashMap<String, Object>());
            a = s.store.create("manager_applies", f);
        } else if ("0".equals(a.get("apply_status")) && !applyType.isEmpty()) {
            a.put("apply_type", applyType);
        }
        return a;
    }

    private static List<Object> groups(Map<String, Object> config, Map<String, Object> a) {
        return Main.list(config.get("1".equals(a.get("apply_type")) ? "personal" : "institution"));
    }

    private static Map<String, Object> row(Map<String, Object> config, Map<String, Object> a, String type) {
        for (Object g : groups(config, a)) {
            for (Object x : Main.list(Main.map(g).get("rows"))) {
                if (type.equals(String.valueOf(Main.map(x).get("c_type")))) {
                    return Main.map(x);
                }
            }
        }
        return null;
    }

    private static boolean filled(Map<String, Object> a, String type) {
        Object v = Main.map(a.get("values")).get(type);
        return (v != null && !String.valueOf(v).isEmpty()) || !Main.list(Main.map(a.get("images")).get(type)).isEmpty();
    }

    private static boolean completed(Map<String, Object> config, Map<String, Object> a) {
        for (Object g : groups(config, a)) {
            for (Object x : Main.list(Main.map(g).get("rows"))) {
                if (Boolean.TRUE.equals(Main.map(x).get("required")) && !filled(a, String.valueOf(Main.map(x).get("c_type")))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Map<String, Object> applyData(Map<String, Object> config, Map<String, Object> a) {
        boolean editable = !"1".equals(a.get("apply_status")) && !"4".equals(a.get("apply_status"));
        List<Object> list = new ArrayList<>();
        for (Object g : groups(config, a)) {
            List<Object> rows = new ArrayList<>();
            int index = 1;
            for (Object x : Main.list(Main.map(g).get("rows"))) {
                Map<String, Object> row = new LinkedHashMap<>(Main.map(x));
                String type = String.valueOf(row.get("c_type"));
                String value = String.valueOf(Main.map(a.get("values")).getOrDefault(type, ""));
                String show = value;
                for (Object op : Main.list(row.get("c_option"))) {
                    if (value.equals(Main.map(op).get("op_code"))) {
                        show = String.valueOf(Main.map(op).get("op_desc"));
                    }
                }
                if (!Main.list(Main.map(a.get("images")).get(type)).isEmpty()) {
                    show = "已上传";
                }
                boolean added = filled(a, type);
                row.remove("required");
                row.remove("hints");
                row.put("c_index", String.valueOf(index++));
                row.put("c_title", Main.map(g).get("title"));
                row.put("c_value", value.isEmpty() ? "请填写" : value);
                row.put("c_code", value);
                row.put("c_show", added ? show : row.get("c_default"));
                row.put("c_added", added);
                row.put("c_edit", editable);
                row.put("c_click", "1");
                if (row.get("c_option") == null) {
                    row.put("c_option", new ArrayList<>());
                }
                rows.add(row);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("p_name", Main.map(g).get("title"));
            group.put("c_list", rows);
            list.add(group);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("apply_status", a.get("apply_status"));
        d.put("completed", completed(config, a));
        d.put("list", list);
        return d;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int used(Map<String, Object> u, String kind) {
        return today().equals(u.get("quota_day")) ? (int) Main.num(u.get(kind + "_used"), 0) : 0;
    }

    private static boolean inService(Map<String, Object> u) {
        return Main.num(u.get("service_until"), 0) > System.currentTimeMillis();
    }

    private static Map<String, Object> status(Map<String, Object> u) {
        String manager = String.valueOf(u.get("credit_manager_status"));
        Map<String, Object> d = new LinkedHashMap<>();
        boolean bought = u.get("service_until") != null;
        String service = !bought ? "0" : inService(u) ? "1" : "3";
        d.put("manager_service_status", service);
        d.put("manager_status", manager);
        d.put("manager_info", "2".equals(manager) ? "已认证" : "1".equals(manager) ? "审核中" : "未认证");
        d.put("service", "1".equals(service) ? String.valueOf(u.get("service_name")) : "未开通");
        d.put("duration", bought ? new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) Main.num(u.get("service_until"), 0))) : "");
        d.put("max_point", inService(u) ? String.valueOf(u.get("daily_max_point")) : "0");
        d.put("used_today", String.valueOf(used(u, "high")));
        d.put("normal_max_point", "2".equals(manager) ? String.valueOf(NORMAL_MAX_POINT) : "0");
        d.put("normal_used_today", String.valueOf(used(u, "normal")));
        d.put("warn_msg", "1".equals(service) ? "" : "开通会员服务，每天可获取优质订单");
        d.put("hint", "2".equals(manager) ? "" : "认证信贷经理后才能抢单，如有疑问请联系客服");
        return d;
    }

    /**
     * Spends one of today's orders: ordinary orders ("0") from the approved manager's daily allowance,
     * high-quality ones from the bought member service. Fails with the code that offers the service.
     */
    static void spendQuota(Map<String, Object> u, String orderType) {
        boolean high = "1".equals(orderType);
        int max = high ? (inService(u) ? (int) Main.num(u.get("daily_max_point"), 0) : 0) : NORMAL_MAX_POINT;
        String kind = high ? "high" : "normal";
        if (used(u, kind) >= max) {
            throw new Main.Fail("410606", high ? "今日优质订单数已用完，请购买会员服务" : "今日普通订单数已用完，请购买会员服务");
        }
        if (!today().equals(u.get("quota_day"))) {
            u.put("high_used", 0L);
            u.put("normal_used", 0L);
            u.put("quota_day", today());
        }
        u.put(kind + "_used", (long) (used(u, kind) + 1));
    }

    /** A paid member-service goods order: extends the user's service and records the purchase. */
    static void grantService(Main.Server s, Map<String, Object> o) {
        Map<String, Object> u = s.store.get("users", String.valueOf(o.get("user_id")));
        Map<String, Object> goods = null;
        for (Object g : Main.list(s.catalogue.get("goods"))) {
            if (String.valueOf(Main.map(g).get("goods_id")).equals(o.get("goods_id"))) {
                goods = Main.map(g);
            }
        }
        int days = (int) Main.num(String.valueOf(goods.get("goods_due")).replaceAll("\\D", ""), 30);
        long from = Math.max(System.currentTimeMillis(), (long) Main.num(u.get("service_until"), 0));
        u.put("service_until", from + days * 24L * 3600 * 1000);
        u.put("daily_max_point", goods.get("daily_max_point"));
        u.put("service_name", goods.get("goods_name"));
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("user_id", o.get("user_id"));
        h.put("goods_type", String.valueOf(goods.get("type")));
        h.put("tx_id", o.get("id"));
        h.put("record_id", o.get("id"));
        h.put("goods_name", goods.get("goods_name"));
        h.put("pay_maney", String.valueOf(Math.round(Main.num(goods.get("price"), 0) * 100)));
        h.put("buy_time", Main.now());
        s.store.create("goods_history", h);
    }

    /** The manager's take of order id, or a failure when the manager did not take it. */
    private static Map<String, Object> took(Main.Server s, Map<String, Object> u, String id) {
        String uid = String.valueOf(u.get("id"));
        Map<String, Object> c = s.store.find("order_collects", x -> uid.equals(x.get("manager_id")) && id.equals(x.get("order_id")));
        if (c == null) {
            throw new Main.Fail("410615", "请先抢单");
        }
        return c;
    }
}
