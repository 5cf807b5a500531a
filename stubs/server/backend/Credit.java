package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paths of certification, credit data and photo upload. */
final class Credit {

    /** Key the server signs its Zhima request parameters with. */
    private static final String SIGN_KEY = "credit-sign";
    /** Folder where the OSS stand-in keeps bucket "demoapp" (the app's AliYunUtil passes no context). */
    private static final File OSS_BUCKET = new File(new File(System.getProperty("java.io.tmpdir"), "oss"), "demoapp");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private Credit() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        Map<String, Object> conf = Main.map(s.catalogue.get("credit"));

        table.put("credit/get_auth_list.json", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : Main.list(conf.get("auth_list"))) {
                Map<String, Object> row = new LinkedHashMap<>(Main.map(o));
                long id = (long) Main.num(row.get("auth_id"), 0);
                boolean done = id == 1 ? "1".equals(r.user.get("zhima_status")) || "2".equals(r.user.get("zhima_status")) : id == 2 && realName(r.user);
                row.put("auth_status", done ? 1L : 0L);
                row.put("auth_status_desc", done ? "已认证" : "未认证");
                rows.add(row);
            }
            return Main.detail(rows);
        });
        table.put("credit/judge_auth_way.json", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("authWay", String.valueOf(conf.get("auth_way")));
            Map<String, Object> paid = paidOrder(s, r.user, "");
            d.put("payStatus", paid == null ? "2" : "1");
            d.put("payTxId", paid == null ? "" : paid.get("id"));
            return Main.detail(d);
        });
        table.put("credit/verify_udcredit.json", r -> {
            String name = r.p("name"), idCard = r.p("id_card").toUpperCase();
            if (!name.matches("[\u4E00-\u9FA5\u00B7]{2,20}")) {
                throw new Main.Fail("410101", "请输入您的真实姓名");
            }
            checkIdCard(idCard);
            String uid = String.valueOf(r.user.get("id"));
            if (s.store.find("users", u -> !uid.equals(u.get("id")) && idCard.equals(u.get("id_card")) && realName(u)) != null) {
                throw new Main.Fail("410103", "该身份证已被其他账号认证");
            }
            r.user.put("id_card", idCard);
            r.user.put("id_card_name", name);
            r.user.put("identification", (long) Main.num(r.user.get("identification"), 0) | 1L);
            return Main.detail(new LinkedHashMap<>());
        });
        // with a paid order the Zhima SDK is started; without, the score is filled in by photos (result "2")
        table.put("credit/get_zhima_auth_params.json", r -> zhimaParams(s, r, false));
        table.put("credit/get_zhima_auth_params_by_idcard.json", r -> zhimaParams(s, r, true));
        table.put("credit/auth_callback_zhima.json", r -> {
            if (!Main.md5(r.p("params") + SIGN_KEY).equals(r.p("sign"))) {
                throw new Main.Fail("410105", "芝麻授权结果校验失败");
            }
            Map<String, String> p = new LinkedHashMap<>();
            Main.parseForm(new String(Base64.getDecoder().decode(r.p("params")), StandardCharsets.UTF_8), p);
            Map<String, Object> order = s.store.get("pay_orders", p.getOrDefault("pay_tx_id", ""));
            if (order != null) {
                order.put("used", "1");
            }
            Map<String, Object> u = r.user;
            u.put("zhima_status", "1");
            u.put("zhima_score", p.getOrDefault("score", ""));
            u.put("zhima_update_time", String.valueOf(System.currentTimeMillis()));
            if (!p.getOrDefault("id_card", "").isEmpty()) {
                u.put("id_card", p.get("id_card"));
                u.put("id_card_name", p.get("name"));
                u.put("identification", (long) Main.num(u.get("identification"), 0) | 1L);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("zhimaStatus", "1");
            d.put("score", u.get("zhima_score"));
            d.put("identification", String.valueOf(u.get("identification")));
            d.put("id_card", u.get("id_card"));
            d.put("id_card_name", u.get("id_card_name"));
            return Main.detail(d);
        });
        table.put("credit/get_zhima_score.json", r -> {
            Map<String, Object> u = r.p("user_id").isEmpty() ? r.user : s.store.get("users", r.p("user_id"));
            if (u == null) {
                throw new Main.Fail("410106", "用户不存在");
            }
            Map<String, Object> desc = Main.map(conf.get("zhima_desc"));
            String score = String.valueOf(u.getOrDefault("zhima_score", ""));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("style", "");
            d.put("score", score);
            d.put("scoreShow", score);
            d.put("zhimaStatus", u.get("zhima_status"));
            d.put("updateTime", u.getOrDefault("zhima_update_time", String.valueOf(System.currentTimeMillis())));
            d.put("pics", u.getOrDefault("zhima_pics", new ArrayList<>()));
            d.put("id_card_name", u.get("id_card_name"));
            d.put("title", desc.get("title"));
            d.put("content", desc.get("content"));
            return Main.detail(d);
        });
        table.put("credit/modify_upload_zhima.json", r -> {
            double score = Main.num(r.p("score"), -1);
            if (score < 350 || score > 950) {
                throw new Main.Fail("410107", "芝麻分应在350到950之间");
            }
            r.user.put("zhima_status", "2");
            r.user.put("zhima_score", String.valueOf((long) score));
            r.user.put("zhima_pics", images(r));
            r.user.put("zhima_update_time", String.valueOf(System.currentTimeMillis()));
            return Main.detail(new LinkedHashMap<>());
        });

        // credit data: the rows are the catalogue's items, the values the user's own
        table.put("credit/get_credit_info.json", r -> Main.detail(creditRows(conf, r.user, true)));
        table.put("loanOrder/get_user_credit_info_loan.json", r -> Main.detail(creditRows(conf, r.user, true)));
        table.put("credit/get_credit_info_loan.json", r -> Main.detail(creditRows(conf, user(s, r), false)));
        table.put("credit/get_credit_detail_msg.json", r -> {
            Map<String, Object> u = user(s, r);
            Map<String, Object> item = item(conf, r.p("type"));
            Map<String, Object> saved = Main.map(data(u).get(r.p("type")));
            List<Object> options = new ArrayList<>();
            for (Object o : Main.list(item.get("options"))) {
                options.add(option(Main.map(o)));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("style", "");
            d.put("options", options);
            d.put("pics", saved.getOrDefault("images", new ArrayList<>()));
            d.put("value", saved.getOrDefault("code", "0"));
            d.put("tips", item.getOrDefault("c_default", "请选择"));
            d.put("descTitle", item.getOrDefault("desc_title", ""));
            d.put("descBody", item.getOrDefault("desc_body", ""));
            return Main.detail(d);
        });
        table.put("credit/submit_user_credit_data.json", r -> {
            Map<String, Object> item = item(conf, r.p("type"));
            String value = r.p("value");
            String shown = value;
            if (!Main.list(item.get("options")).isEmpty()) {
                shown = null;
                for (Object o : Main.list(item.get("options"))) {
                    if (value.equals(String.valueOf(Main.map(o).get("op_code")))) {
                        shown = String.valueOf(Main.map(o).get("op_desc"));
                    }
                }
                if (shown == null) {
                    throw new Main.Fail("410109", "请选择" + item.get("c_name"));
                }
            } else if (value.isEmpty()) {
                throw new Main.Fail("410109", "请填写" + item.get("c_name"));
            }
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("code", value);
            saved.put("value", shown);
            saved.put("images", images(r));
            data(r.user).put(r.p("type"), saved);
            if ("7".equals(r.p("type"))) {
                r.user.put("city", value);
            }
            return Main.detail(new LinkedHashMap<>());
        });

        // Alipay order for the paid Zhima authorisation (order_type 1) or a member-service goods (2)
        table.put("pay/get_pay_order.json", r -> {
            String type = r.p("order_type");
            Map<String, Object> d = new LinkedHashMap<>();
            Map<String, Object> paid = "1".equals(type) ? paidOrder(s, r.user, "") : null;
            if ("1".equals(type) && "1".equals(r.user.get("zhima_status"))) {
                d.put("result", "2");
                return Main.detail(d);
            }
            if (paid != null) {
                // already paid and not used yet: the app goes straight on to the authorisation
                d.put("result", "3");
                d.put("payTxId", paid.get("id"));
                return Main.detail(d);
            }
            String subject;
            Object price;
            if ("1".equals(type)) {
                subject = "芝麻信用认证";
                price = conf.get("zhima_price");
            } else {
                Map<String, Object> goods = null;
                for (Object o : Main.list(s.catalogue.get("goods"))) {
                    if (r.p("goods_id").equals(String.valueOf(Main.map(o).get("goods_id")))) {
                        goods = Main.map(o);
                    }
                }
                if (goods == null) {
                    throw new Main.Fail("410110", "商品不存在");
                }
                subject = String.valueOf(goods.get("goods_name"));
                price = goods.get("price");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", String.valueOf(r.user.get("id")));
            f.put("order_type", type);
            f.put("goods_id", r.p("goods_id"));
            f.put("amount", String.valueOf(price));
            f.put("status", "0");
            f.put("used", "0");
            Map<String, Object> order = s.store.create("pay_orders", f);
            d.put("result", "1");
            d.put("payTxId", order.get("id"));
            d.put("data", "out_trade_no=\"" + order.get("id") + "\"&subject=\"" + subject + "\"&total_fee=\"" + price
                    + "\"&notify_url=\"pay/alipay_notify.json\"");
            return Main.detail(d);
        });
        // Alipay's notification of a finished payment (sent by Alipay, not by the app): a paid goods starts its service
        table.put("pay/alipay_notify.json", r -> {
            Map<String, Object> order = s.store.get("pay_orders", r.p("out_trade_no"));
            if (order == null) {
                throw new Main.Fail("410111", "订单不存在");
            }
            if ("TRADE_SUCCESS".equals(r.p("trade_status")) && !"1".equals(order.get("status"))) {
                order.put("status", "1");
                if ("2".equals(order.get("order_type"))) {
                    Managers.grantService(s, order);
                }
            }
            return Main.detail(new LinkedHashMap<>());
        });
    }

    /** The bytes of an object the OSS stand-in stored under this public path, or null. */
    static byte[] object(String path) throws IOException {
        File f = new File(OSS_BUCKET, path);
        return f.isFile() && f.getCanonicalPath().startsWith(OSS_BUCKET.getCanonicalPath()) ? Files.readAllBytes(f.toPath()) : null;
    }

    private static boolean realName(Map<String, Object> u) {
        return ((long) Main.num(u.get("identification"), 0) & 1L) == 1L;
    }

    private static void checkIdCard(String id) {
        boolean ok = id.matches("\\d{17}[\\dX]");
        if (ok) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            ok = ID_CHECKS.charAt(sum % 11) == id.charAt(17);
        }
        if (!ok) {
            throw new Main.Fail("410102", "请您输入正确的18位二代身份证号");
        }
    }

    /** The user's paid Zhima order not used for an authorisation yet (the one named, if any). */
    private static Map<String, Object> paidOrder(Main.Server s, Map<String, Object> user, String id) {
        String uid = String.valueOf(user.get("id"));
        return s.store.find("pay_orders", o -> uid.equals(o.get("user_id")) && "1".equals(o.get("order_type"))
                && "1".equals(o.get("status")) && "0".equals(o.get("used")) && (id.isEmpty() || id.equals(o.get("id"))));
    }

    private static Map<String, Object> zhimaParams(Main.Server s, Main.Req r, boolean byIdCard) {
        Map<String, Object> order = r.p("pay_tx_id").isEmpty() ? null : paidOrder(s, r.user, r.p("pay_tx_id"));
        if (byIdCard && order == null) {
            throw new Main.Fail("410104", "芝麻认证订单未支付");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (order == null) {
            d.put("result", "2");
            return Main.detail(d);
        }
        String name = r.p("name").isEmpty() ? String.valueOf(r.user.get("id_card_name")) : r.p("name");
        String idCard = r.p("id_card").isEmpty() ? String.valueOf(r.user.get("id_card")) : r.p("id_card");
        String param = Base64.getEncoder().encodeToString(("pay_tx_id=" + order.get("id") + "&name=" + name + "&id_card=" + idCard)
                .getBytes(StandardCharsets.UTF_8));
        d.put("result", "1");
        d.put("appId", "zhima-app");
        d.put("scene", "credit_score");
        d.put("param", param);
        d.put("signature", Main.md5(param + SIGN_KEY));
        return Main.detail(d);
    }

    private static Map<String, Object> user(Main.Server s, Main.Req r) {
        Map<String, Object> u = r.p("user_id").isEmpty() ? r.user : s.store.get("users", r.p("user_id"));
        if (u == null) {
            throw new Main.Fail("410106", "用户不存在");
        }
        return u;
    }

    private static Map<String, Object> data(Map<String, Object> u) {
        Object d = u.get("credit_data");
        if (!(d instanceof Map)) {
            d = new LinkedHashMap<String, Object>();
            u.put("credit_data", d);
        }
        return Main.map(d);
    }

    private static Map<String, Object> item(Map<String, Object> conf, String type) {
        for (Object g : Main.list(conf.get("items"))) {
            for (Object i : Main.list(Main.map(g).get("c_list"))) {
                if (type.equals(String.valueOf(Main.map(i).get("c_type")))) {
                    return Main.map(i);
                }
            }
        }
        throw new Main.Fail("410108", "没有这项信用资料");
    }

    private static Map<String, Object> option(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", o.get("op_code"));
        m.put("desc", o.get("op_desc"));
        return m;
    }

    private static List<Object> images(Main.Req r) {
        return r.p("images").isEmpty() ? new ArrayList<>() : new ArrayList<>(Main.list(Json.parse(r.p("images"))));
    }

    /** The credit groups with the user's values; c_index "1" starts each group. */
    private static List<Object> creditRows(Map<String, Object> conf, Map<String, Object> u, boolean own) {
        List<Object> groups = new ArrayList<>();
        for (Object g : Main.list(conf.get("items"))) {
            List<Object> rows = new ArrayList<>();
            for (Object o : Main.list(Main.map(g).get("c_list"))) {
                Map<String, Object> row = new LinkedHashMap<>(Main.map(o));
                row.remove("options");
                row.remove("desc_title");
                row.remove("desc_body");
                String type = String.valueOf(row.get("c_type"));
                Map<String, Object> saved = Main.map(data(u).get(type));
                String value = String.valueOf(saved.getOrDefault("value", ""));
                Object code = saved.getOrDefault("code", "");
                if ("24".equals(type)) {
                    // the Zhima row: its code is the Zhima status, its value the score once there is one
                    code = u.get("zhima_status");
                    value = "0".equals(code) || "3".equals(code) ? "" : String.valueOf(u.get("zhima_score"));
                }
                row.put("c_index", rows.isEmpty() ? "1" : "0");
                row.put("c_title", Main.map(g).get("c_title"));
                row.put("c_value", value);
                row.put("c_code", code);
                row.put("c_edit", own);
                List<Object> options = new ArrayList<>();
                for (Object op : Main.list(Main.map(o).get("options"))) {
                    options.add(op);
                }
                row.put("c_option", options);
                rows.add(row);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("c_list", rows);
            groups.add(group);
        }
        return groups;
    }
}
