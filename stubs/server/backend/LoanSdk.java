package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the embedded loan SDK's own server (ApiUrls.baseUrl + path): JSON bodies in, replies
 * {"Result": 0 | 1, "ResultMessage", "Content"}; the session rides in the X-PPD-ACCESSTOKEN header.
 */
final class LoanSdk {

    private static final String SEND_CODE = "/auth/authservice/sendsmsauthcode";
    private static final String CODE_LOGIN = "/open/oauthservice/smsauthcodelogin";
    private static final String CREATE_LISTING = "/PPDMobileBorrow/ListingService/CreateV2";
    private static final String LAST_LISTING = "/PPDMobileBorrow/ListingService/GetUserLastListing";

    private LoanSdk() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
    }

    /** Answers an SDK path; false for a path that is not the SDK's. */
    static boolean serve(Main.Server s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals(SEND_CODE) && !path.equals(CODE_LOGIN) && !path.equals(CREATE_LISTING) && !path.equals(LAST_LISTING)) {
            return false;
        }
        String body = new String(Main.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, Object> in = body.trim().isEmpty() ? new LinkedHashMap<>() : Main.map(Json.parse(body));
        Map<String, Object> user = null;
        String token = ex.getRequestHeaders().getFirst("X-PPD-ACCESSTOKEN");
        if (token != null && !token.isEmpty()) {
            Map<String, Object> session = s.store.find("sdk_sessions", x -> token.equals(x.get("access_token")));
            user = session == null ? null : s.store.get("sdk_users", String.valueOf(session.get("user_id")));
        }
        Map<String, Object> reply;
        if ((path.equals(CREATE_LISTING) || path.equals(LAST_LISTING)) && user == null) {
            // the gateway refuses a request without a valid session by header
            ex.getResponseHeaders().set("X-PPD-CODE", "GTW-BRQ-INVALIDTOKEN");
            write(ex, 401, new LinkedHashMap<>());
            return true;
        } else if (path.equals(SEND_CODE)) {
            reply = sendCode(s, str(in.get("Mobile")));
        } else if (path.equals(CODE_LOGIN)) {
            reply = login(s, str(in.get("Mobile")), str(in.get("SmsCode")));
        } else if (path.equals(CREATE_LISTING)) {
            reply = createListing(s, user, in);
        } else {
            reply = lastListing(s, user);
        }
        write(ex, 200, reply);
        return true;
    }

    private static Map<String, Object> sendCode(Main.Server s, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return result(1, "请输入正确的手机号", null);
        }
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        Map<String, Object> old = s.store.find("sdk_codes", c -> mobile.equals(c.get("mobile")));
        if (old != null) {
            s.store.remove("sdk_codes", String.valueOf(old.get("id")));
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("mobile", mobile);
        f.put("code", code);
        s.store.create("sdk_codes", f);
        s.lastCodes.put(mobile, code);
        System.out.println("[sms] sdk mobile=" + mobile + " code=" + code);
        return result(0, "验证码已发送", null);
    }

    /** A right code logs the mobile in (opening its SDK account on first login) and uses the code up. */
    private static Map<String, Object> login(Main.Server s, String mobile, String code) {
        Map<String, Object> issued = s.store.find("sdk_codes", c -> mobile.equals(c.get("mobile")));
        if (issued == null || code.isEmpty() || !code.equals(issued.get("code"))) {
            return result(1, "验证码错误", null);
        }
        s.store.remove("sdk_codes", String.valueOf(issued.get("id")));
        Map<String, Object> user = s.store.find("sdk_users", u -> mobile.equals(u.get("mobile")));
        if (user == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mobile", mobile);
            f.put("open_id", UUID.randomUUID().toString().replace("-", ""));
            user = s.store.create("sdk_users", f);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", user.get("id"));
        f.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        f.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        s.store.create("sdk_sessions", f);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("OpenID", user.get("open_id"));
        c.put("UserId", user.get("id"));
        c.put("AccessToken", f.get("access_token"));
        c.put("RefreshToken", f.get("refresh_token"));
        return result(0, "登录成功", c);
    }

    /** A new listing is under review; one under review blocks another. */
    private static Map<String, Object> createListing(Main.Server s, Map<String, Object> user, Map<String, Object> in) {
        String uid = String.valueOf(user.get("id"));
        double amount = Main.num(in.get("Amount"), 0);
        int months = (int) Main.num(in.get("Months"), 0);
        if (amount <= 0 || months <= 0) {
            return result(1, "请输入借款金额和期限", null);
        }
        if (s.store.find("sdk_listings", l -> uid.equals(l.get("user_id")) && "1".equals(l.get("status"))) != null) {
            return result(1, "您有一笔借款正在审核中", null);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", uid);
        f.put("amount", amount);
        f.put("months", (long) months);
        f.put("status", "1");
        Map<String, Object> l = s.store.create("sdk_listings", f);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ListingId", Long.valueOf(String.valueOf(l.get("id"))));
        return result(0, "发标成功", c);
    }

    /** The user's latest listing, as a one-item array (empty when they have none). */
    private static Map<String, Object> lastListing(Main.Server s, Map<String, Object> user) {
        String uid = String.valueOf(user.get("id"));
        List<Map<String, Object>> mine = s.store.list("sdk_listings", l -> uid.equals(l.get("user_id")));
        List<Object> content = new ArrayList<>();
        if (!mine.isEmpty()) {
            Map<String, Object> l = mine.get(mine.size() - 1);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ListingId", Long.valueOf(String.valueOf(l.get("id"))));
            c.put("Amount", l.get("amount"));
            c.put("Months", l.get("months"));
            c.put("Status", Long.valueOf(String.valueOf(l.get("status"))));
            c.put("StatusName", "1".equals(l.get("status")) ? "审核中" : "已结束");
            c.put("CreateTime", l.get("create_time"));
            content.add(c);
        }
        return result(0, "获取成功", content);
    }

    private static Map<String, Object> result(int code, String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", (long) code);
        m.put("ResultMessage", message);
        if (content != null) {
            m.put("Content", content);
        }
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o).trim();
    }

    private static void write(HttpExchange ex, int status, Map<String, Object> reply) throws IOException {
        byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
