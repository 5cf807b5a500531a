package com.fenvaza.mill.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import backend.Main;

/** Test-only: a user of the backend replacement for the old screens (their jobs are not about login). */
final class LegacyUser {

    private LegacyUser() {
    }

    /** Opens an account by SMS login on the backend and saves it as the app's account. */
    static Account logIn(Context app) {
        TestHost.useBackend(app);
        return logIn(app, user(null));
    }

    /** A user of the backend, opened by SMS login and named when a nick is given; the reply detail (user_id, token, mobile). */
    static JSONObject user(String nick) {
        String mobile = TestHost.newMobile();
        post("get_verification_code.json", "", "mobile", mobile, "type", "8");
        JSONObject d = post("login_in.json", "", "login_type", "7", "mobile", mobile, "code", Main.issuedCode(mobile))
                .getJSONObject("data").getJSONObject("detail");
        if (nick != null) {
            post("user/modify_user_new.json", d.getString("token"), "nick_name", nick);
        }
        return d;
    }

    /** Saves the user as the app's account. */
    static Account logIn(Context app, JSONObject user) {
        Account account = new Account();
        account.setUserId(user.getString("user_id"));
        account.setToken(user.getString("token"));
        account.setMobile(user.getString("mobile"));
        account.setIdentification(0);
        Utility.saveAccount(app, account);
        return account;
    }

    /** The borrower (trade password 135790, a bound card) asks the lender for money over days; the lender agrees. */
    static void lend(Account borrower, Account lender, String money, String days) {
        String t = borrower.getToken();
        String pwd = Utility.toMD5("135790");
        post("user/create_pay_pwd.json", t, "pay_pwd", pwd);
        bindCard(borrower, "6222020200112233445");
        String iouId = post("ioup2p/create_nolender.json", t, "money", money, "reason", "周转", "expire_days", days,
                "profit_percent", "10").getJSONObject("data").getString("iou_id");
        post("ioup2p/create_add_lender.json", t, "iou_id", iouId, "user_id", lender.getUserId(), "pay_pwd", pwd);
        JSONObject agreed = post("ioup2p/modfiy_iou_process.json", lender.getToken(), "id", iouId, "progress_status", "2");
        if (!"1".equals(agreed.getString("code"))) {
            throw new IllegalStateException(agreed.toJSONString());
        }
    }

    /** Binds a card with the code the backend sent to the user's mobile. */
    static void bindCard(Account user, String cardNo) {
        post("get_verification_code2.json", user.getToken(), "mobile", user.getMobile(), "type", "4");
        post("bank/create_bank_card.json", user.getToken(), "bank_card", cardNo, "belong_bank_name", "工商银行",
                "id_card_name", "张三", "id_card", "310101199001011234", "code", Main.issuedCode(user.getMobile()));
    }

    /** A form POST to the backend as the app sends it, with the user's token; returns the reply. */
    static JSONObject post(String path, String token, String... kv) {
        String[] pairs = new String[kv.length + 2];
        pairs[0] = "token";
        pairs[1] = token;
        System.arraycopy(kv, 0, pairs, 2, kv.length);
        return TestHost.post(path + "?ver=1.2.0", pairs);
    }

    /** The first view of the type under v. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Types digits into a GridPasswordView as a user does. */
    static void type(View gridPasswordView, String digits) {
        ViewGroup g = (ViewGroup) gridPasswordView;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText) {
                ((EditText) g.getChildAt(i)).setText(digits);
            }
        }
    }
}
