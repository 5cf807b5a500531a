package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Paths of the older ver=1.2.0 screens: bills, bank cards, balance, IOUs, red packets. */
final class Legacy {

    /** Account.identification bits (CoreConstants): real name, bank card, pay password. */
    private static final long REAL_NAME = 0x1, BANK_CARD = 0x4, PAY_PWD = 0x8;

    private Legacy() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        // pay password: the app sends the MD5 of the six digits; a check hands back a one-use token
        table.put("user/create_pay_pwd.json", r -> {
            if (r.user.get("pay_pwd") != null) {
                throw new Main.Fail("410701", "交易密码已设置");
            }
            return setPayPwd(r.user, r.p("pay_pwd"));
        });
        table.put("user/verifiy_pay_pwd.json", r -> {
            if (!r.p("code").isEmpty()) {
                // a forgotten password: the code sent to the user's mobile and the ID card number
                // hand back the token of modify_pay_pwd_reset
                r.params.put("mobile", String.valueOf(r.user.get("mobile")));
                r.params.put("type", "5");
                table.get("verifiy_code.json").handle(r);
                if (!r.p("id_card").equalsIgnoreCase(String.valueOf(r.user.get("id_card")))) {
                    throw new Main.Fail("410722", "身份证号码与实名信息不符");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                r.user.put("pay_pwd_reset_token", token);
                return Main.data("result", token);
            }
            checkPayPwd(r.user, r.p("pay_pwd"));
            String token = UUID.randomUUID().toString().replace("-", "");
            r.user.put("pay_pwd_token", token);
            return Main.data("result", token);
        });
        table.put("user/modify_pay_pwd.json", r -> {
            if (r.p("token").isEmpty() || !r.p("token").equals(r.user.remove("pay_pwd_token"))) {
                throw new Main.Fail("410702", "请先验证原交易密码");
            }
            return setPayPwd(r.user, r.p("pay_pwd"));
        });
        table.put("user/modify_pay_pwd_reset.json", r -> {
            if (r.user == null || r.p("token").isEmpty() || !r.p("token").equals(r.user.remove("pay_pwd_reset_token"))) {
                throw new Main.Fail("410702", "请先验证身份");
            }
            return setPayPwd(r.user, r.p("pay_pwd"));
        });
        table.put("user/modify_user.json", r -> {
            r.user.put("email_address", r.p("email_address"));
            return Main.detail(Main.Server.userInfo(r.user));
        });

        // users found by mobile (exact) or name; status "4" marks those already friends
        table.put("friend/find_search_freinds.json", r -> {
            String me = uid(r), name = r.p("name");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : s.store.list("users", u -> !me.equals(u.get("id")) && (name.equals(u.get("mobile"))
                    || String.valueOf(u.get("nick_name")).contains(name) || String.valueOf(u.get("id_card_name")).contains(name)))) {
                String uid = String.valueOf(u.get("id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", uid);
                for (String k : new String[]{"nick_name", "head_pic", "mobile", "id_card_name"}) {
                    row.put(k, u.get(k));
                }
                boolean friend = s.store.find("friends", f -> me.equals(f.get("user_id")) && uid.equals(f.get("target_id"))) != null;
                row.put("status", friend ? "4" : "1");
                out.add(row);
            }
            return Main.data("list", out);
        });

        // new friends: the users who added me (their friend message), newest first; status "4" while still friends
        table.put("friend/find_new_friends.json", r -> {
            String me = uid(r);
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<Map<String, Object>> adds = s.store.list("messages", m -> me.equals(m.get("user_id")) && m.get("from_id") != null);
            Collections.reverse(adds);
            for (Map<String, Object> m : adds) {
                Map<String, Object> u = s.store.get("users", String.valueOf(m.get("from_id")));
                if (u != null && !seen.contains(String.valueOf(u.get("id")))) {
                    seen.add(String.valueOf(u.get("id")));
                    out.add(friendRow(s, me, u, String.valueOf(u.get("nick_name"))));
                }
            }
            return Main.data("list", out);
        });
        // the phone contacts a user uploads replace the ones uploaded before
        table.put("friend/create_addr_book.json", r -> {
            String me = uid(r);
            for (Map<String, Object> b : s.store.list("addr_books", b -> me.equals(b.get("user_id")))) {
                s.store.remove("addr_books", String.valueOf(b.get("id")));
            }
            List<String> mobiles = new ArrayList<>();
            for (Object o : Main.list(Json.parse(r.p("addr_books").isEmpty() ? "[]" : r.p("addr_books")))) {
                Map<String, Object> c = Main.map(o);
                String mobile = Objects.toString(c.get("mobile_phone1"), "").trim();
                if (!mobile.isEmpty() && !mobiles.contains(mobile)) {
                    mobiles.add(mobile);
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("user_id", me);
                    b.put("mobile", mobile);
                    b.put("addr_book_name", Objects.toString(c.get("addr_book_name"), ""));
                    s.store.create("addr_books", b);
                }
            }
            return Main.detail(new LinkedHashMap<>());
        });
        // the uploaded contacts, each matched by mobile against the registered users (not oneself)
        table.put("friend/find_addr_friends.json", r -> {
            String me = uid(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : s.store.list("addr_books", b -> me.equals(b.get("user_id")))) {
                String mobile = String.valueOf(b.get("mobile")), name = String.valueOf(b.get("addr_book_name"));
                Map<String, Object> u = s.store.find("users", x -> mobile.equals(x.get("mobile")));
                if (u == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", "");
                    row.put("nick_name", name);
                    row.put("addr_book_name", name);
                    row.put("mobile", mobile);
                    row.put("status", "0");
                    out.add(row);
                } else if (!me.equals(u.get("id"))) {
                    Map<String, Object> row = friendRow(s, me, u, name);
                    row.put("addr_book_name", name);
                    out.add(row);
                }
            }
            return Main.data("list", out);
        });

        // codes of the old screens (type 4: binding a card) are issued and checked like the others
        // (the forgotten trade password sends no mobile: the code goes to the user's own)
        table.put("get_verification_code2.json", r -> {
            if (r.p("mobile").isEmpty() && r.user != null) {
                r.params.put("mobile", String.valueOf(r.user.get("mobile")));
            }
            return table.get("get_verification_code.json").handle(r);
        });

        // bank cards
        table.put("bank/find_supp_banks.json", r -> Main.data("list", s.catalogue.get("legacy_banks")));
        table.put("bank/create_bank_card.json", r -> {
            String card = r.p("bank_card");
            if (!card.matches("\\d{12,19}")) {
                throw new Main.Fail("410704", "请输入正确的银行卡号");
            }
            // the code was sent to the card's reserved mobile
            r.params.put("mobile", r.p("bank_card_mobile").isEmpty() ? String.valueOf(r.user.get("mobile")) : r.p("bank_card_mobile"));
            r.params.put("type", "4");
            table.get("verifiy_code.json").handle(r);
            String uid = uid(r);
            if (s.store.find("bank_cards", c -> uid.equals(c.get("user_id")) && card.equals(c.get("bank_card"))) != null) {
                throw new Main.Fail("410705", "该银行卡已绑定");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("user_id", uid);
            for (String k : new String[]{"bank_card", "belong_bank_name", "bank_code", "bank_logo", "bank_card_mobile",
                    "id_card", "id_card_name"}) {
                c.put(k, r.p(k));
            }
            c.put("bank_card_name", r.p("bank_card_name").isEmpty() ? r.p("belong_bank_name") : r.p("bank_card_name"));
            c.put("is_default", s.store.list("bank_cards", x -> uid.equals(x.get("user_id"))).isEmpty() ? 1L : 0L);
            c.put("status", 1L);
            if ("1".equals(r.p("change_mobile"))) {
                // a reserved mobile other than the login one becomes the login mobile once the old one was checked
                String mobile = r.p("bank_card_mobile");
                if (r.p("verify_token").isEmpty() || !r.p("verify_token").equals(r.user.remove("mobile_token"))) {
                    throw new Main.Fail("410725", "请先验证原手机号");
                }
                if (s.store.find("users", u -> mobile.equals(u.get("mobile"))) != null) {
                    throw new Main.Fail("410002", "该手机号已注册");
                }
                r.user.put("mobile", mobile);
            }
            s.store.create("bank_cards", c);
            if (!r.p("id_card_name").isEmpty()) {
                r.user.put("id_card_name", r.p("id_card_name"));
                r.user.put("id_card", r.p("id_card"));
            }
            return Main.data("result", String.valueOf(identify(r.user, REAL_NAME | BANK_CARD, true)));
        });
        table.put("bank/find_bank_cards.json", r -> Main.data("list", cards(s, r)));
        table.put("bank/modify_default_bank_card.json", r -> {
            Map<String, Object> card = card(s, r, r.p("id"));
            for (Map<String, Object> c : cards(s, r)) {
                c.put("is_default", c == card ? 1L : 0L);
            }
            return Main.detail(card);
        });
        table.put("bank/remove_bank_card.json", r -> {
            checkPayPwd(r.user, r.p("pay_pwd"));
            Map<String, Object> card = card(s, r, r.p("id"));
            s.store.remove("bank_cards", String.valueOf(card.get("id")));
            List<Map<String, Object>> left = cards(s, r);
            if (!left.isEmpty() && left.stream().noneMatch(c -> Long.valueOf(1).equals(c.get("is_default")))) {
                left.get(0).put("is_default", 1L);
            }
            return Main.data("result", String.valueOf(identify(r.user, BANK_CARD, !left.isEmpty())));
        });

        // balance and withdrawals to the default card
        table.put("balance/get_balance.json", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("available", money(balance(r.user)));
            return Main.detail(d);
        });
        table.put("balance/get_cash_out_entrance.json", r -> {
            Map<String, Object> card = defaultCard(s, r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bank_card_id", String.valueOf(card.get("id")));
            d.put("bank_card", tail(card));
            for (String k : new String[]{"bank_mobile", "bank_card_name", "bank_logo", "belong_bank_name"}) {
                d.put(k, String.valueOf(card.getOrDefault(k, "")));
            }
            d.put("bank_mobile", card.get("bank_card_mobile"));
            d.put("time_limit", "1-2个工作日");
            d.put("max_money", "");
            d.put("balance", money(balance(r.user)));
            return Main.detail(d);
        });
        table.put("balance/create_cash_out.json", r -> {
            checkPayPwd(r.user, r.p("pay_pwd"));
            double amount = Main.num(r.p("money"), 0);
            if (amount <= 0) {
                throw new Main.Fail("410706", "请输入提现金额");
            }
            if (amount > balance(r.user)) {
                throw new Main.Fail("410707", "超出本次可提现金额");
            }
            Map<String, Object> card = defaultCard(s, r);
            r.user.put("balance", balance(r.user) - amount);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("user_id", uid(r));
            w.put("pay_money", money(amount));
            w.put("belong_bank_name", card.get("belong_bank_name"));
            w.put("bank_card", tail(card));
            w.put("create_time", Main.now());
            return Main.detail(s.store.create("withdrawals", w));
        });

        // person-to-person IOUs: a request without lender, a lender added, the lender's answer
        table.put("ioup2p/create_nolender.json", r -> {
            double amount = Main.num(r.p("money"), 0);
            if (amount <= 0) {
                throw new Main.Fail("410710", "请输入借款金额");
            }
            Map<String, Object> iou = new LinkedHashMap<>();
            iou.put("create_user_id", uid(r));
            iou.put("borrower_user_id", uid(r));
            iou.put("borrower_card_name", r.user.get("id_card_name"));
            iou.put("borrower_mobile", r.user.get("mobile"));
            iou.put("money", amount);
            iou.put("reason", r.p("reason"));
            iou.put("expire_days", (long) r.i("expire_days", 0));
            // profit_percent: the interest in yuan the borrower typed
            iou.put("profit_percent", Main.num(r.p("profit_percent"), 0));
            iou.put("memo", r.p("memo"));
            iou.put("progress_status", 1L);
            iou.put("create_time", Main.now());
            Map<String, Object> created = s.store.create("p2p_ious", iou);
            return Main.data("iou_id", String.valueOf(created.get("id")));
        });
        table.put("ioup2p/get_detail.json", r -> Main.detail(view(iou(s, r.p("id")), r)));
        table.put("ioup2p/create_add_lender.json", r -> {
            // the friend lists send no password (the detail screen had it checked just before, or the
            // borrower makes his new request out to a friend at once); a password sent must be right
            r.user.remove("pay_pwd_token");
            if (!r.p("pay_pwd").isEmpty()) {
                checkPayPwd(r.user, r.p("pay_pwd"));
            }
            Map<String, Object> iou = iou(s, r.p("iou_id"));
            if (!uid(r).equals(iou.get("borrower_user_id")) || !Long.valueOf(1).equals(iou.get("progress_status"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            Map<String, Object> lender = s.store.get("users", r.p("user_id"));
            if (lender == null || uid(r).equals(r.p("user_id"))) {
                throw new Main.Fail("410713", "出借人不存在");
            }
            iou.put("lender_user_id", r.p("user_id"));
            iou.put("lender_card_name", lender.get("id_card_name"));
            iou.put("lender_mobile", lender.get("mobile"));
            iou.put("progress_status", 2L);
            Map<String, Object> d = Main.detail(view(iou, r));
            d.put("iou_id", String.valueOf(iou.get("id")));
            return d;
        });
        // the lender agreeing (progress_status 2) makes the IOU effective (256): the money reaches the
        // borrower's balance and each side gets its repayment bill
        // revoking ("1") an IOU not yet in force: the lender in the states the detail offers him revoke
        // (2, 4, 16, 128), the borrower in his (4, 16, 32, 64, 128); the IOU goes to the borrower's waste basket
        table.put("ioup2p/modfiy_iou_process.json", r -> {
            Map<String, Object> iou = iou(s, r.p("id"));
            if ("1".equals(r.p("progress_status"))) {
                boolean lender = uid(r).equals(iou.get("lender_user_id"));
                long status = (long) Main.num(iou.get("progress_status"), 0);
                if (!lender && !uid(r).equals(iou.get("borrower_user_id"))
                        || !(lender ? List.of(2L, 4L, 16L, 128L) : List.of(4L, 16L, 32L, 64L, 128L)).contains(status)) {
                    throw new Main.Fail("410712", "借条状态已改变");
                }
                iou.put("is_waste", 1L);
                return Main.detail(view(iou, r));
            }
            if (!"2".equals(r.p("progress_status")) || !Long.valueOf(2).equals(iou.get("progress_status"))
                    || !uid(r).equals(iou.get("lender_user_id"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            double money = Main.num(iou.get("money"), 0);
            Map<String, Object> borrower = s.store.get("users", String.valueOf(iou.get("borrower_user_id")));
            borrower.put("balance", balance(borrower) + money);
            int days = (int) Main.num(iou.get("expire_days"), 0);
            double due = money + Main.num(iou.get("profit_percent"), 0);
            // the bill screens read pay_date as milliseconds
            String payDate = String.valueOf(System.currentTimeMillis() + days * 86400000L);
            for (String side : new String[]{"0", "1"}) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("user_id", "0".equals(side) ? iou.get("borrower_user_id") : iou.get("lender_user_id"));
                b.put("iou_id", String.valueOf(iou.get("id")));
                b.put("iou_create_user_id", iou.get("create_user_id"));
                b.put("iou_type", "1");
                b.put("pay_date", payDate);
                b.put("which_times", "1");
                b.put("progress_status", "1");
                b.put("is_lender", side);
                b.put("pay_money", money(due));
                b.put("principal", money(money));
                b.put("profit", money(due - money));
                b.put("already_pay_money", "0.00");
                b.put("desc", iou.get("reason"));
                s.store.create("bills", b);
            }
            iou.put("progress_status", 256L);
            return Main.detail(view(iou, r));
        });

        // paying out to a third platform (PayOtherActivity): the borrower's balance sends the IOU's money to
        // the account he names on that platform; kept as a transfer of his
        table.put("transfer/create_transfer_third.json", r -> {
            checkPayPwd(r.user, r.p("pay_pwd"));
            Map<String, Object> iou = iou(s, r.p("id"));
            if (!uid(r).equals(iou.get("borrower_user_id"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            double amount = Main.num(iou.get("money"), 0);
            if (amount > balance(r.user)) {
                throw new Main.Fail("410716", "余额不足");
            }
            r.user.put("balance", balance(r.user) - amount);
            Map<String, Object> t = new LinkedHashMap<>();
            for (String k : new String[]{"account_number", "account_name", "platform_type", "third_order_id",
                    "third_local_id", "operate_type"}) {
                t.put(k, r.p(k));
            }
            t.put("iou_id", r.p("id"));
            t.put("user_id", uid(r));
            t.put("money", money(amount));
            return Main.detail(s.store.create("third_transfers", t));
        });

        // the cashier of a bill: its principal and interest, and the ways to pay it
        table.put("transfer/find_supp_payments.json", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", s.catalogue.get("legacy_payments"));
            if (r.p("bill_id").isEmpty()) {
                // a payment without a bill (a red packet): only the ways to pay
                return Main.detail(d);
            }
            Map<String, Object> bill = bill(s, r, r.p("bill_id"));
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("transfer_money", bill.get("principal"));
            pay.put("transfer_profit", bill.get("profit"));
            pay.put("transfer_desc", "借条第" + bill.get("which_times") + "期应还" + bill.get("pay_money") + "元");
            pay.put("is_lender", bill.get("is_lender"));
            d.put("detail", pay);
            return Main.detail(d);
        });
        // paying a bill from the balance or by bank quick pay from a bound card: settle(..)
        // an offline transfer (Alipay 64): the account to transfer to; the proof uploaded puts the bill in payment (8)
        table.put("transfer/get_offline_entrance.json", r -> Main.detail(offlineAccount(s, r.p("payment_code"))));
        table.put("transfer/create_iou_transfer.json", r -> {
            boolean offline = Main.map(s.catalogue.get("legacy_offline_accounts")).containsKey(r.p("payment_code"));
            if (!offline) {
                checkPayPwd(r.user, r.p("pay_pwd"));
            }
            Map<String, Object> bill = bill(s, r, r.p("bill_id"));
            if (!"0".equals(bill.get("is_lender")) || "512".equals(bill.get("progress_status"))) {
                throw new Main.Fail("410714", "账单状态已改变");
            }
            if (offline) {
                if (r.p("base64").isEmpty()) {
                    throw new Main.Fail("410718", "请上传截图");
                }
                s.store.create("transfer_proofs", new LinkedHashMap<>(Map.of("bill_id", r.p("bill_id"),
                        "payment_code", r.p("payment_code"), "image", r.p("base64"), "user_id", uid(r))));
                for (Map<String, Object> b : s.store.list("bills", b -> bill.get("iou_id").equals(b.get("iou_id"))
                        && bill.get("which_times").equals(b.get("which_times")))) {
                    b.put("progress_status", "8");
                }
                return Main.detail(bill);
            }
            double amount = Main.num(bill.get("pay_money"), 0);
            if (!r.p("bank_id").isEmpty()) {
                // bank quick pay: the card's bank debits it once the code of its transfer number is right
                Map<String, Object> t = s.store.find("card_transfers", x -> r.p("transfer_num").equals(x.get("transfer_num"))
                        && uid(r).equals(x.get("user_id")) && r.p("bill_id").equals(x.get("bill_id")));
                if (t == null || !r.p("bank_id").equals(t.get("bank_id"))) {
                    throw new Main.Fail("410724", "请先获取验证码");
                }
                r.params.put("mobile", String.valueOf(t.get("mobile")));
                r.params.put("type", CARD_PAY_CODE);
                table.get("verifiy_code.json").handle(r);
                s.store.remove("card_transfers", String.valueOf(t.get("id")));
                return Main.detail(settle(s, bill, String.valueOf(card(s, r, r.p("bank_id")).get("belong_bank_name")) + "快捷支付"));
            }
            if (!BALANCE_PAYMENT.equals(r.p("payment_code"))) {
                throw new Main.Fail("410715", "暂不支持该支付方式");
            }
            if (amount > balance(r.user)) {
                throw new Main.Fail("410716", "余额不足");
            }
            r.user.put("balance", balance(r.user) - amount);
            return Main.detail(settle(s, bill, "余额支付"));
        });
        // bank quick pay of a bill: a transfer number for the card, its code sent to the card's reserved mobile
        table.put("get_transfer_code.json", r -> {
            Map<String, Object> bill = bill(s, r, r.p("bill_id"));
            if (!"0".equals(bill.get("is_lender")) || "512".equals(bill.get("progress_status"))) {
                throw new Main.Fail("410714", "账单状态已改变");
            }
            Map<String, Object> card = card(s, r, r.p("bank_id"));
            String mobile = Objects.toString(card.get("bank_card_mobile"), "");
            r.params.put("mobile", mobile.isEmpty() ? String.valueOf(r.user.get("mobile")) : mobile);
            r.params.put("type", CARD_PAY_CODE);
            table.get("get_verification_code.json").handle(r);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("user_id", uid(r));
            t.put("bill_id", r.p("bill_id"));
            t.put("bank_id", r.p("bank_id"));
            t.put("mobile", r.p("mobile"));
            t.put("transfer_num", "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            s.store.create("card_transfers", t);
            return Main.detail(Main.data("transfer_num", t.get("transfer_num")));
        });
        // a bill's detail: its IOU's kind and the payments made to it
        table.put("bill/get_detail.json", r -> {
            Map<String, Object> bill = bill(s, r, r.p("id"));
            Map<String, Object> d = new LinkedHashMap<>(bill);
            d.put("platform_type", "");
            d.put("order_name", "");
            d.put("serial_num", "ZD" + bill.get("iou_id") + "-" + bill.get("which_times"));
            d.put("can_transfer", "0".equals(bill.get("is_lender")) && "1".equals(bill.get("progress_status")) ? "1" : "0");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("detail", d);
            out.put("list", s.store.list("bill_payments", p -> bill.get("iou_id").equals(p.get("iou_id"))
                    && bill.get("which_times").equals(p.get("which_times"))));
            return Main.detail(out);
        });

        // red packets: the sender's balance pays a friend's packet, kept in the friend's list
        table.put("envelope/create_cashEnvelope_config.json", r -> Main.detail(s.catalogue.get("legacy_envelope")));
        table.put("transfer/create_deduct.json", r -> {
            checkPayPwd(r.user, r.p("pay_pwd"));
            if (!BALANCE_PAYMENT.equals(r.p("payment_code"))) {
                throw new Main.Fail("410715", "暂不支持该支付方式");
            }
            Map<String, Object> friend = s.store.get("users", r.p("friend_id"));
            if (friend == null || uid(r).equals(r.p("friend_id"))) {
                throw new Main.Fail("410718", "好友不存在");
            }
            double amount = Main.num(r.p("money"), 0);
            double limit = Main.num(Main.map(s.catalogue.get("legacy_envelope")).get("single_money"), 0);
            if (amount <= 0 || amount > limit) {
                throw new Main.Fail("410719", "请输入不超过" + (long) limit + "元红包金额");
            }
            if (amount > balance(r.user)) {
                throw new Main.Fail("410716", "余额不足");
            }
            r.user.put("balance", balance(r.user) - amount);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("user_id", r.p("friend_id"));
            e.put("from_user_id", uid(r));
            e.put("money", money(amount));
            e.put("message", r.p("message"));
            e.put("serial_number", "HB" + System.currentTimeMillis());
            e.put("create_time", Main.now());
            Map<String, Object> created = s.store.create("envelopes", e);
            return Main.data("result", "h5/envelope/detail.html?id=" + created.get("id"));
        });
        Main.Handler myEnvelopes = r -> {
            String uid = uid(r);
            Map<String, Object> d = Main.data("list", s.pageOf(r, new ArrayList<Object>(
                    s.store.list("envelopes", e -> uid.equals(e.get("user_id"))))));
            d.put("url", "");
            return d;
        };
        table.put("envelope/find_myselfs.json", myEnvelopes);
        table.put("envelope/find_transfers.json", myEnvelopes);

        // the IOU folder's tabs: 11 borrowed (a lender named), 21 lent, 41 requests without lender
        table.put("iou/news/find_iou_news.json", r -> {
            String uid = uid(r), type = r.p("type");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> iou : s.store.list("p2p_ious", i -> !Long.valueOf(1).equals(i.get("is_waste")))) {
                boolean request = iou.get("lender_user_id") == null;
                if ("11".equals(type) ? uid.equals(iou.get("borrower_user_id")) && !request
                        : "21".equals(type) ? uid.equals(iou.get("lender_user_id"))
                        : "41".equals(type) && uid.equals(iou.get("borrower_user_id")) && request) {
                    out.add(view(iou, r));
                }
            }
            return Main.data("list", s.pageOf(r, out));
        });

        // the waste basket: a request without lender its borrower revokes, listed until removed for good
        table.put("iou/news/modify_waste_paper_basket.json", r -> {
            Map<String, Object> iou = iou(s, r.p("id"));
            if (!uid(r).equals(iou.get("borrower_user_id")) || !Long.valueOf(1).equals(iou.get("progress_status"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            iou.put("is_waste", 1L);
            return Main.detail(view(iou, r));
        });
        table.put("iou/news/find_waste_ious.json", r -> {
            String uid = uid(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> iou : s.store.list("p2p_ious", i -> uid.equals(i.get("borrower_user_id"))
                    && Long.valueOf(1).equals(i.get("is_waste")))) {
                out.add(view(iou, r));
            }
            return Main.data("list", s.pageOf(r, out));
        });
        table.put("iou/news/remove_iou_news.json", r -> {
            Map<String, Object> iou = iou(s, r.p("id"));
            if (!uid(r).equals(iou.get("borrower_user_id")) || !Long.valueOf(1).equals(iou.get("is_waste"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            s.store.remove("p2p_ious", r.p("id"));
            return Main.detail(new LinkedHashMap<>());
        });

        // the old public IOU: a request without lender its borrower keeps private ("1", as created) or makes
        // public ("2"); others read only a public one not revoked. The loan orders' ids go on to their own handler.
        table.put("overtIou/get_detail.json", r -> {
            LoanOrders.user(r);
            Map<String, Object> iou = iou(s, r.p("id"));
            boolean mine = uid(r).equals(iou.get("borrower_user_id")), open = "2".equals(iou.get("overt"))
                    && !Long.valueOf(1).equals(iou.get("is_waste"));
            if (!mine && !open) {
                throw new Main.Fail("410723", "该借款请求未公开");
            }
            Map<String, Object> borrower = s.store.get("users", String.valueOf(iou.get("borrower_user_id")));
            Map<String, Object> d = view(iou, r);
            d.put("is_lender", mine ? 0 : 1);
            d.put("type", mine ? 0 : 1);
            d.put("progress_status", open ? 2 : 1);
            String mobile = String.valueOf(borrower.get("mobile"));
            d.put("borrower_mobile", mine ? mobile : Main.maskedMobile(mobile));
            d.put("borrower_pic", borrower.get("head_pic"));
            d.put("borrower_identification", borrower.get("identification"));
            d.put("place", borrower.get("city"));
            d.put("cash_envelope_money", "0");
            d.put("is_reported", s.store.find("iou_reports", x -> r.p("id").equals(x.get("iou_id"))) == null ? "0" : "1");
            return Main.detail(d);
        });
        Main.Handler orders = table.get("overtIou/modify_up_down.json");
        table.put("overtIou/modify_up_down.json", r -> {
            Map<String, Object> iou = s.store.get("p2p_ious", r.p("id"));
            if (iou == null) {
                return orders.handle(r);
            }
            if (!String.valueOf(LoanOrders.user(r).get("id")).equals(iou.get("borrower_user_id"))) {
                throw new Main.Fail("410601", "只能设置自己的借款");
            }
            if (!Long.valueOf(1).equals(iou.get("progress_status"))) {
                throw new Main.Fail("410712", "借条状态已改变");
            }
            // operation_status 1 puts it up (public), 2 takes it down
            iou.put("overt", "1".equals(r.p("operation_status")) ? "2" : "1");
            return Main.detail(new LinkedHashMap<>());
        });

        // reports on a public IOU: the kinds the server offers, and a report kept with its reporter
        table.put("overtIou/find_iou_report_types.json", r -> Main.data("list", s.catalogue.get("legacy_report_types")));
        table.put("overtIou/create_iou_report.json", r -> {
            if (Main.list(s.catalogue.get("legacy_report_types")).stream()
                    .noneMatch(t -> String.valueOf(Main.map(t).get("type")).equals(r.p("type")))) {
                throw new Main.Fail("410720", "请选择举报类型");
            }
            if (r.p("reason").trim().isEmpty()) {
                throw new Main.Fail("410721", "请详细说明举报内容");
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("user_id", uid(r));
            for (String k : new String[]{"uid", "id", "type", "reason"}) {
                report.put(k.equals("id") ? "iou_id" : k, r.p(k));
            }
            report.put("create_time", Main.now());
            return Main.detail(s.store.create("iou_reports", report));
        });

        // the old discover screen's menu
        table.put("fun/find_menus.json", r -> Main.data("list", s.catalogue.get("legacy_menus")));

        // bills: 2 unfinished, 3 the user pays, 4 the user receives
        table.put("bill/find_bills.json", r -> {
            String uid = uid(r);
            int type = r.i("bill_type", 2);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : s.store.list("bills", b -> uid.equals(b.get("user_id")))) {
                boolean lender = "1".equals(b.get("is_lender"));
                if (type == 2 ? !"512".equals(b.get("progress_status")) : lender == (type == 4)) {
                    out.add(b);
                }
            }
            out.sort((a, b) -> Double.compare(Main.num(Main.map(b).get("pay_date"), 0), Main.num(Main.map(a).get("pay_date"), 0)));
            return Main.detail(Main.data("list", s.pageOf(r, out)));
        });
    }

    /** PayDetailBean.payment_code of paying from the balance (legacy_payments in the catalogue). */
    private static final String BALANCE_PAYMENT = "1";

    /** The code type of a bank quick pay's SMS code. */
    private static final String CARD_PAY_CODE = "card_pay";

    /** A bill paid by way: both sides' bills of that period end, the money reaches the lender, the payment is kept. */
    private static Map<String, Object> settle(Main.Server s, Map<String, Object> bill, String way) {
        Map<String, Object> iou = iou(s, String.valueOf(bill.get("iou_id")));
        Map<String, Object> lender = s.store.get("users", String.valueOf(iou.get("lender_user_id")));
        lender.put("balance", balance(lender) + Main.num(bill.get("pay_money"), 0));
        for (Map<String, Object> b : s.store.list("bills", b -> bill.get("iou_id").equals(b.get("iou_id"))
                && bill.get("which_times").equals(b.get("which_times")))) {
            b.put("progress_status", "512");
            b.put("already_pay_money", b.get("pay_money"));
        }
        iou.put("progress_status", 512L);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("iou_id", bill.get("iou_id"));
        p.put("which_times", bill.get("which_times"));
        p.put("name", way);
        p.put("pay_money", bill.get("pay_money"));
        p.put("already_pay_money", bill.get("pay_money"));
        p.put("progress_status", "512");
        p.put("pay_result", "已到账");
        s.store.create("bill_payments", p);
        return bill;
    }

    private static Object offlineAccount(Main.Server s, String paymentCode) {
        Object account = Main.map(s.catalogue.get("legacy_offline_accounts")).get(paymentCode);
        if (account == null) {
            throw new Main.Fail("410715", "暂不支持该支付方式");
        }
        return account;
    }

    private static Map<String, Object> bill(Main.Server s, Main.Req r, String id) {
        Map<String, Object> bill = s.store.get("bills", id);
        if (bill == null || !uid(r).equals(String.valueOf(bill.get("user_id")))) {
            throw new Main.Fail("410717", "账单不存在");
        }
        return bill;
    }

    /** A registered user as the old friend lists read it, shown under name; status "4" when already my friend. */
    private static Map<String, Object> friendRow(Main.Server s, String me, Map<String, Object> u, String name) {
        String uid = String.valueOf(u.get("id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", uid);
        row.put("nick_name", name);
        for (String k : new String[]{"head_pic", "mobile", "id_card_name"}) {
            row.put(k, u.get(k));
        }
        boolean friend = s.store.find("friends", f -> me.equals(f.get("user_id")) && uid.equals(f.get("target_id"))) != null;
        row.put("status", friend ? "4" : "1");
        return row;
    }

    private static String uid(Main.Req r) {
        return String.valueOf(r.user.get("id"));
    }

    private static Map<String, Object> setPayPwd(Map<String, Object> user, String pwd) {
        if (!pwd.matches("[0-9a-fA-F]{32}")) {
            throw new Main.Fail("410703", "交易密码格式错误");
        }
        user.put("pay_pwd", pwd.toLowerCase());
        return Main.data("result", String.valueOf(identify(user, PAY_PWD, true)));
    }

    private static void checkPayPwd(Map<String, Object> user, String pwd) {
        if (user.get("pay_pwd") == null) {
            throw new Main.Fail("410701", "请先设置交易密码");
        }
        if (!pwd.equalsIgnoreCase(String.valueOf(user.get("pay_pwd")))) {
            throw new Main.Fail("410017", "交易密码错误");
        }
    }

    /** Sets or clears bits of the user's identification; returns the new value. */
    private static long identify(Map<String, Object> user, long bits, boolean on) {
        long v = (long) Main.num(user.get("identification"), 0);
        v = on ? v | bits : v & ~bits;
        user.put("identification", v);
        return v;
    }

    private static double balance(Map<String, Object> user) {
        return Main.num(user.get("balance"), 0);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String tail(Map<String, Object> card) {
        String no = String.valueOf(card.get("bank_card"));
        return no.length() > 4 ? no.substring(no.length() - 4) : no;
    }

    private static List<Map<String, Object>> cards(Main.Server s, Main.Req r) {
        String uid = uid(r);
        return s.store.list("bank_cards", c -> uid.equals(c.get("user_id")));
    }

    private static Map<String, Object> card(Main.Server s, Main.Req r, String id) {
        for (Map<String, Object> c : cards(s, r)) {
            if (String.valueOf(c.get("id")).equals(id)) {
                return c;
            }
        }
        throw new Main.Fail("410708", "银行卡不存在");
    }

    private static Map<String, Object> defaultCard(Main.Server s, Main.Req r) {
        for (Map<String, Object> c : cards(s, r)) {
            if (Long.valueOf(1).equals(c.get("is_default"))) {
                return c;
            }
        }
        throw new Main.Fail("410709", "请先绑定银行卡");
    }

    /** An IOU as the detail screens read it (IousResponse), seen by the user asking. */
    private static Map<String, Object> view(Map<String, Object> iou, Main.Req r) {
        Map<String, Object> d = new LinkedHashMap<>(iou);
        int lender = uid(r).equals(iou.get("lender_user_id")) ? 1 : 0;
        d.put("is_lender", lender);
        d.put("type", lender);
        d.put("s_create_time", iou.get("create_time"));
        double money = Main.num(iou.get("money"), 0), days = Main.num(iou.get("expire_days"), 0);
        // annual rate on a 360-day year, as the create screen shows it
        d.put("year_profit", money * days == 0 ? "0.00%" : money(Main.num(iou.get("profit_percent"), 0) * 360 / (money * days) * 100) + "%");
        d.put("share_content", "请借给我" + money(money) + "元，" + (long) days + "天后归还");
        d.put("share_url", "h5/iou/p2p/detail.html?id=" + iou.get("id"));
        d.put("protocol_info", "");
        return d;
    }

    private static Map<String, Object> iou(Main.Server s, String id) {
        Map<String, Object> iou = s.store.get("p2p_ious", id);
        if (iou == null) {
            throw new Main.Fail("410711", "借条不存在");
        }
        return iou;
    }
}
