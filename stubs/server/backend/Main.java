package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: answers the form POSTs the app sends to
 * {@code <host>/iou-site/api/<path>.json?ver=...} with {"code","message","data"} replies built from
 * the request, the in-memory state and the catalogue file.
 * Run alone: {@code java -cp <classes> backend.Main 8080} (0 = a free port).
 */
public class Main {

    private static final String API_PREFIX = "/iou-site/api/";
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static final long CODE_INTERVAL = 60 * 1000L;

    /** Paths (and path prefixes ending in "/") that need a logged-in user. */
    private static final String[] LOGIN_ONLY = {"user/", "sysMsg/", "friend/", "msg/", "credit/", "loanManager/", "bill/",
            "bank/", "balance/", "transfer/", "envelope/", "ioup2p/", "iou/", "util/get_oss_token.json",
            "loanOrder/if_can_publish.json", "loanOrder/create_public_loan_order.json",
            "loanOrder/create_public_loan_order_new2.json", "pay/get_pay_order.json"};
    private static final String[] LOGIN_FREE = {"user/modify_pwd_reset.json", "user/modify_pay_pwd_reset.json"};

    private static volatile Server last;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = start(port);
        System.out.println("backend listening on http://127.0.0.1:" + server.port() + "/");
    }

    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        last = server;
        return server;
    }

    /** The code last issued to this mobile by the most recently started server (null if none). */
    public static String issuedCode(String mobile) {
        return last == null ? null : last.code(mobile);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A business error: replied as {"code": code, "message": message}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, form fields, and the user its token belongs to (or null). */
    static class Req {
        String path;
        Map<String, String> params;
        String token;
        Map<String, Object> user;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        Map<String, Object> handle(Req r);
    }

    public static class Server {
        private final HttpServer http;
        private final ExecutorService executor = Executors.newCachedThreadPool();
        final Store store = new Store();
        final Map<String, Object> catalogue;
        private final Map<String, Handler> table = new HashMap<>();
        /** token -> user id */
        private final Map<String, String> sessions = new ConcurrentHashMap<>();
        /** mobile|type -> {code, time} */
        private final Map<String, String[]> codes = new ConcurrentHashMap<>();
        final Map<String, String> lastCodes = new ConcurrentHashMap<>();
        private final SecureRandom random = new SecureRandom();

        @SuppressWarnings("unchecked")
        Server(int port) throws IOException {
            String file = System.getProperty("backend.catalogue", "stubs/server/catalogue.json");
            catalogue = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            routes();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::serve);
            http.setExecutor(executor);
            http.start();
        }

        public int port() {
            return http.getAddress().getPort();
        }

        public void stop() {
            http.stop(0);
            executor.shutdownNow();
        }

        String code(String mobile) {
            return lastCodes.get(mobile);
        }

        // ---------------------------------------------------------------- routing

        private void routes() {
            // each area of the app adds its own paths
            Home.routes(this, table);
            Account.routes(this, table);
            Credit.routes(this, table);
            LoanOrders.routes(this, table);
            Platforms.routes(this, table);
            Managers.routes(this, table);
            Social.routes(this, table);
            Legacy.routes(this, table);
            LoanSdk.routes(this, table);
            // account
            table.put("current_timestamp.json", r -> data("result", String.valueOf(System.currentTimeMillis())));
            table.put("get_verification_code_v2.json", r -> issueCode(r, true));
            table.put("get_verification_code.json", r -> issueCode(r, false));
            table.put("verifiy_code.json", r -> {
                checkCode(r.p("mobile"), r.p("type"), r.p("code"), false);
                if ("verifiy_code.json".equals(r.path) && r.user != null && r.p("mobile").equals(r.user.get("mobile"))) {
                    // a user checking his own mobile gets a one-use token to change it (Legacy's create_bank_card)
                    r.user.put("mobile_token", UUID.randomUUID().toString().replace("-", ""));
                    return data("result", r.user.get("mobile_token"));
                }
                return data("result", "1");
            });
            table.put("register.json", this::register);
            table.put("login_in.json", this::login);
            table.put("login_out.json", r -> {
                if (!r.token.isEmpty()) {
                    sessions.remove(r.token);
                }
                return detail(new LinkedHashMap<>());
            });
            table.put("user/modify_pwd_reset.json", this::resetPassword);
            table.put("user/modify_user_new.json", r -> {
                Map<String, Object> u = r.user;
                if (!r.p("nick_name").isEmpty()) {
                    u.put("nick_name", r.p("nick_name"));
                }
                if (!r.p("head_pic").isEmpty()) {
                    u.put("head_pic", r.p("head_pic"));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("nick_name", u.get("nick_name"));
                d.put("head_pic", u.get("head_pic"));
                d.put("head_pic_url", u.get("head_pic"));
                d.put("style", "");
                return detail(d);
            });
            table.put("user/get_user_info.json", r -> detail(userInfo(r.user)));
            table.put("util/get_oss_token.json", r -> {
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("GMT"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("access_key_id", "STS." + randomHex(8));
                d.put("access_key_secret", randomHex(16));
                d.put("token", randomHex(32));
                d.put("timestamp", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
                return detail(d);
            });

            // start screens and layout
            table.put("layout_config/tabbar.json", r -> detail(catalogue.get("tabbar")));
            table.put("layout_config/module_list.json", r -> detail(orEmpty(map(catalogue.get("module_list")).get(r.p("tab_id")))));
            table.put("layout_config/my_module_list.json", r -> detail(catalogue.get("my_module_list")));
            table.put("sys/get_sys_data.json", r -> data("init", catalogue.get("init")));
            table.put("sys/bind_device_token_before_login.json", r -> {
                String deviceId = r.p("d_id");
                Map<String, Object> dev = store.find("devices", d -> deviceId.equals(d.get("d_id")));
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("d_id", deviceId);
                fields.put("device_token", r.p("device_token"));
                if (dev == null) {
                    store.create("devices", fields);
                } else {
                    dev.putAll(fields);
                }
                return detail(new LinkedHashMap<>());
            });
            table.put("sysMsg/bind_device_token.json", r -> {
                r.user.put("device_token", r.p("device_token"));
                return detail(new LinkedHashMap<>());
            });
            table.put("sysMsg/get_unfinish_msg_count.json", this::msgCount);

            // home modules
            table.put("module_data/banner_normal.json", r -> banners(r, true));
            table.put("module_data/banner_small.json", r -> banners(r, false));
            table.put("module_data/loan_intro.json", r -> detail(pageOf(r, list(map(catalogue.get("articles")).get("loan_intro")))));
            table.put("module_data/credit_card_intro.json", r -> detail(pageOf(r, list(map(catalogue.get("articles")).get("credit_card_intro")))));
            table.put("module_data/notice_board.json", r -> detail(catalogue.get("notices")));
            table.put("module_data/find_recommends.json", r -> detail(catalogue.get("recommends")));
            table.put("sys/find_recommends.json", r -> detail(catalogue.get("recommends")));
            table.put("module_data/get_daily_activity.json", r -> detail(catalogue.get("daily_activity")));
            table.put("module_data/getActivityNews.json", r -> {
                List<Object> news = new ArrayList<>();
                for (Object o : list(catalogue.get("news"))) {
                    if (r.p("type").isEmpty() || r.p("type").equals(map(o).get("type"))) {
                        news.add(o);
                    }
                }
                return detail(pageOf(r, news));
            });
            table.put("loanPlatform/find_filters.json", r -> detail(catalogue.get("filters")));
            table.put("loanPlatform/find_platforms_new.json", this::platforms);
            table.put("pay/find_goods.json", r -> {
                List<Object> goods = new ArrayList<>();
                for (Object o : list(catalogue.get("goods"))) {
                    if (r.p("goods_type").isEmpty() || r.p("goods_type").equals(String.valueOf(map(o).get("type")))) {
                        goods.add(o);
                    }
                }
                return detail(pageOf(r, goods));
            });

            // loan square
            table.put("loanOrder/find_nearby.json", this::nearby);
            table.put("loanOrder/if_can_publish.json", r -> {
                String uid = String.valueOf(r.user.get("id"));
                if (store.find("loan_orders", o -> uid.equals(o.get("user_id")) && "1".equals(o.get("status"))) != null) {
                    throw new Fail("410010", "您已有一笔借款正在展示中");
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("link_type", 0L);
                d.put("link_url", "");
                return detail(d);
            });
        }

        private void serve(HttpExchange ex) throws IOException {
            String reply;
            int status = 200;
            try {
                String path = ex.getRequestURI().getPath();
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
                byte[] object = path.startsWith(API_PREFIX) ? null : Credit.object(path);
                if (object != null) {
                    // a picture the OSS stand-in stored, served as the bucket's public image host
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, object.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(object);
                    }
                    return;
                }
                if (!path.startsWith(API_PREFIX) && LoanSdk.serve(this, ex)) {
                    return;
                } else if (!path.startsWith(API_PREFIX)) {
                    status = 404;
                    reply = Json.write(result("404", "not found", new LinkedHashMap<>()));
                } else {
                    Req r = new Req();
                    r.path = path.substring(API_PREFIX.length());
                    r.params = new LinkedHashMap<>();
                    parseForm(ex.getRequestURI().getRawQuery(), r.params);
                    parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
                    reply = Json.write(handle(r));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = Json.write(result("500", String.valueOf(e), new LinkedHashMap<>()));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }

        Map<String, Object> handle(Req r) {
            // common_json carries the logged-in user's token
            r.token = "";
            try {
                if (!r.p("common_json").isEmpty()) {
                    Map<String, Object> common = map(Json.parse(r.p("common_json")));
                    r.token = common.get("token") == null ? "" : String.valueOf(common.get("token"));
                    if (common.get("d_id") != null) {
                        r.params.put("d_id", String.valueOf(common.get("d_id")));
                    }
                }
            } catch (RuntimeException e) {
                // malformed common_json: treated as no token
            }
            if (r.token.isEmpty()) {
                r.token = r.p("token");
            }
            String uid = r.token.isEmpty() ? null : sessions.get(r.token);
            r.user = uid == null ? null : store.get("users", uid);
            try {
                if (r.user == null && loginOnly(r.path)) {
                    throw new Fail("460001", "登录已失效，请重新登录");
                }
                Handler h = table.get(r.path);
                Map<String, Object> data = h != null ? h.handle(r) : fallback(r.path);
                return result("1", "", data);
            } catch (Fail f) {
                return result(f.code, f.getMessage(), new LinkedHashMap<>());
            }
        }

        private static boolean loginOnly(String path) {
            for (String p : LOGIN_FREE) {
                if (p.equals(path)) {
                    return false;
                }
            }
            for (String p : LOGIN_ONLY) {
                if (p.endsWith("/") ? path.startsWith(p) : p.equals(path)) {
                    return true;
                }
            }
            return false;
        }

        /** Any path without a handler: an empty list and detail of the usual shape. */
        private static Map<String, Object> fallback(String path) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            boolean listy = name.startsWith("find") || name.contains("list") || name.contains("recommend");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>());
            d.put("detail", listy ? new ArrayList<>() : new LinkedHashMap<>());
            return d;
        }

        // ---------------------------------------------------------------- codes and accounts

        private Map<String, Object> issueCode(Req r, boolean v2) {
            String mobile = r.p("mobile");
            String type = r.p("type");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("410006", "请输入正确的手机号码");
            }
            if (v2 && !r.p("timestamp").isEmpty()) {
                long ts;
                try {
                    ts = Long.parseLong(r.p("timestamp"));
                } catch (NumberFormatException e) {
                    ts = 0;
                }
                if (Math.abs(System.currentTimeMillis() - ts) > CODE_TTL) {
                    throw new Fail("410008", "请求已过期，请重试");
                }
            }
            Map<String, Object> user = userByMobile(mobile);
            if ("1".equals(type) && user != null) {
                throw new Fail("410002", "该手机号已注册");
            }
            if ("2".equals(type) && user == null) {
                throw new Fail("410001", "该手机号未注册");
            }
            String key = mobile + "|" + type;
            String[] old = codes.get(key);
            if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < CODE_INTERVAL) {
                throw new Fail("410005", "验证码发送过于频繁，请稍后再试");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis())});
            lastCodes.put(mobile, code);
            System.out.println("[sms] mobile=" + mobile + " type=" + type + " code=" + code);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("send_notice_type", "");
            d.put("send_notice_msg", "");
            return detail(d);
        }

        /** Checks a code issued to mobile for type; a used code (consume) cannot be used again. */
        private void checkCode(String mobile, String type, String code, boolean consume) {
            String[] issued = codes.get(mobile + "|" + type);
            if (issued == null || code.isEmpty() || !issued[0].equals(code)) {
                throw new Fail("410004", "验证码错误");
            }
            if (System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_TTL) {
                codes.remove(mobile + "|" + type);
                throw new Fail("410004", "验证码已失效，请重新获取");
            }
            if (consume) {
                codes.remove(mobile + "|" + type);
            }
        }

        private Map<String, Object> userByMobile(String mobile) {
            return store.find("users", u -> mobile.equals(u.get("mobile")));
        }

        private Map<String, Object> newUser(String mobile, String password, String nick) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mobile", mobile);
            f.put("password", password);
            f.put("nick_name", nick.isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : nick);
            f.put("head_pic", "");
            f.put("id_card", "");
            f.put("id_card_name", "");
            f.put("email_address", "");
            f.put("identification", 0L);
            f.put("credit_manager_status", "0");
            f.put("zhima_status", "0");
            f.put("zhima_score", "");
            f.put("if_push", "0");
            f.put("if_push_schedule", Boolean.TRUE);
            f.put("city", "");
            f.put("city_num", (long) Managers.PUSH_CITY_NUM);
            f.put("manager_tag", "");
            f.put("union_id", "");
            f.put("open_id", "");
            return store.create("users", f);
        }

        private static void checkPassword(String password) {
            if (password.length() < 6 || password.length() > 20) {
                throw new Fail("410007", "请输入6-20位长度的密码");
            }
        }

        private Map<String, Object> register(Req r) {
            String mobile = r.p("mobile");
            Map<String, Object> user = userByMobile(mobile);
            if ("2".equals(r.p("register_type"))) {
                // WeChat user linking a phone: the code was issued for type 3
                checkCode(mobile, "3", r.p("code"), true);
                if (user == null) {
                    user = newUser(mobile, "", "");
                }
                user.put("union_id", r.p("union_id"));
                user.put("open_id", r.p("open_id"));
            } else {
                if (user != null) {
                    throw new Fail("410002", "该手机号已注册");
                }
                checkPassword(r.p("password"));
                checkCode(mobile, "1", r.p("code"), true);
                user = newUser(mobile, r.p("password"), r.p("nick_name"));
            }
            return detail(session(user));
        }

        private Map<String, Object> login(Req r) {
            String type = r.p("login_type");
            Map<String, Object> user;
            if ("1".equals(type)) {
                user = userByMobile(r.p("mobile"));
                if (user == null) {
                    throw new Fail("410001", "该手机号未注册");
                }
                if (!r.p("password").equals(user.get("password")) || r.p("password").isEmpty()) {
                    throw new Fail("410003", "手机号或密码错误");
                }
            } else if ("7".equals(type)) {
                String mobile = r.p("mobile");
                checkCode(mobile, "8", r.p("code"), true);
                user = userByMobile(mobile);
                if (user == null) {
                    // a first SMS login opens the account
                    user = newUser(mobile, "", "");
                }
            } else if ("2".equals(type)) {
                String unionId = r.p("union_id");
                user = unionId.isEmpty() ? null : store.find("users", u -> unionId.equals(u.get("union_id")));
                if (user == null) {
                    // RESPONSE_NO_USER: the app goes on to link a phone
                    throw new Fail("410153", "请绑定手机号");
                }
            } else {
                throw new Fail("410009", "不支持的登录方式");
            }
            return detail(session(user));
        }

        /** Opens a session for user; the reply detail is what the login screens parse (RegisterResponse). */
        private Map<String, Object> session(Map<String, Object> user) {
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, String.valueOf(user.get("id")));
            user.put("last_login_time", now());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_id", user.get("id"));
            d.put("token", token);
            d.put("mobile", user.get("mobile"));
            d.put("mobile_md5", md5(String.valueOf(user.get("mobile"))));
            for (String k : new String[]{"nick_name", "head_pic", "id_card", "id_card_name", "email_address", "identification",
                    "credit_manager_status", "zhima_status", "zhima_score", "if_push", "if_push_schedule", "city", "city_num",
                    "manager_tag"}) {
                d.put(k, user.get(k));
            }
            d.put("has_old_iou", "0");
            d.put("qr_code", "");
            d.put("qr_code_url", "");
            d.put("style", "");
            d.put("rongyun_token", "");
            return d;
        }

        private Map<String, Object> resetPassword(Req r) {
            String mobile = r.p("mobile");
            Map<String, Object> user = userByMobile(mobile);
            if (user == null) {
                throw new Fail("410001", "该手机号未注册");
            }
            if (!r.p("password").equals(r.p("password2"))) {
                throw new Fail("410007", "两次输入的密码不一致");
            }
            checkPassword(r.p("password"));
            checkCode(mobile, "2", r.p("code"), true);
            user.put("password", r.p("password"));
            // a new password ends every session of the user
            String uid = String.valueOf(user.get("id"));
            sessions.values().removeIf(uid::equals);
            return detail(new LinkedHashMap<>());
        }

        static Map<String, Object> userInfo(Map<String, Object> u) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_id", u.get("id"));
            d.put("mobile", u.get("mobile"));
            for (String k : new String[]{"nick_name", "head_pic", "id_card", "id_card_name", "identification", "credit_manager_status",
                    "if_push", "city", "city_num", "manager_tag", "last_login_time"}) {
                d.put(k, u.get(k));
            }
            d.put("if_push_schedule", Boolean.TRUE.equals(u.get("if_push_schedule")) ? "1" : "0");
            d.put("has_old_iou", "0");
            d.put("qr_code", "");
            return d;
        }

        private Map<String, Object> msgCount(Req r) {
            String uid = String.valueOf(r.user.get("id"));
            Map<String, Object> d = new LinkedHashMap<>();
            String[][] kinds = {{"1", "sys"}, {"2", "user"}, {"3", "friend"}};
            for (String[] k : kinds) {
                List<Map<String, Object>> unread = store.list("messages", m -> !Social.read(m, uid)
                        && k[0].equals(String.valueOf(m.get("msg_type")))
                        && ("1".equals(k[0]) || uid.equals(String.valueOf(m.get("user_id")))));
                String cap = Character.toUpperCase(k[1].charAt(0)) + k[1].substring(1);
                d.put(k[1] + "MsgUnReadCount", (long) unread.size());
                Map<String, Object> first = unread.isEmpty() ? Collections.emptyMap() : unread.get(unread.size() - 1);
                d.put("first" + cap + "MsgTitle", first.getOrDefault("title", ""));
                d.put("first" + cap + "MsgContent", first.getOrDefault("content", ""));
                d.put("first" + cap + "MsgCreateTime", first.getOrDefault("create_time", ""));
            }
            return detail(d);
        }

        // ---------------------------------------------------------------- catalogue lists

        private Map<String, Object> banners(Req r, boolean normal) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("banners", orEmpty(map(catalogue.get("banners")).get(r.p("act_id"))));
            if (normal) {
                d.put("person_online", (long) sessions.size());
            }
            return detail(d);
        }

        private Map<String, Object> platforms(Req r) {
            Map<String, Object> filters = map(catalogue.get("filters"));
            Map<String, Object> identity = byId(list(filters.get("identity")), r.p("identity_id"));
            Map<String, Object> amount = byId(list(filters.get("amount")), r.p("amount_id"));
            String city = r.p("city");
            List<Object> out = new ArrayList<>();
            for (Object o : list(catalogue.get("platforms"))) {
                Map<String, Object> p = map(o);
                if (identity != null && !"0".equals(String.valueOf(identity.get("id")))
                        && !list(p.get("identity_ids")).contains(identity.get("id"))) {
                    continue;
                }
                if (amount != null && !overlaps(amount, p)) {
                    continue;
                }
                List<Object> cities = list(p.get("cities"));
                if (!city.isEmpty() && !"全国".equals(city) && !cities.isEmpty() && !cities.contains(city)) {
                    continue;
                }
                out.add(p);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", pageOf(r, out));
            d.put("title", identity == null ? "贷款大全" : identity.get("title"));
            d.put("identity", identity == null ? "全部" : identity.get("desc"));
            d.put("amount", amount == null ? "全部金额" : amount.get("desc"));
            d.put("person_online", (long) sessions.size());
            return detail(d);
        }

        private static Map<String, Object> byId(List<Object> items, String id) {
            for (Object o : items) {
                if (String.valueOf(map(o).get("id")).equals(id)) {
                    return map(o);
                }
            }
            return null;
        }

        /** Whether the platform's amount range meets the filter's (null bounds are open). */
        private static boolean overlaps(Map<String, Object> filter, Map<String, Object> p) {
            double fMin = num(filter.get("amount_min"), 0), fMax = num(filter.get("amount_max"), Double.MAX_VALUE);
            double pMin = num(p.get("amount_min"), 0), pMax = num(p.get("amount_max"), Double.MAX_VALUE);
            return pMin <= fMax && fMin <= pMax;
        }

        private Map<String, Object> nearby(Req r) {
            double lng = num(r.p("lng"), 121.473701), lat = num(r.p("lat"), 31.230416);
            if (lng == 0 && lat == 0) {
                lng = 121.473701;
                lat = 31.230416;
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : store.list("loan_orders", x -> "1".equals(x.get("status")))) {
                double olng = num(o.get("lng"), 0), olat = num(o.get("lat"), 0);
                if (distanceKm(lat, lng, olat, olng) > 100) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_id", Long.valueOf(String.valueOf(o.get("id"))));
                m.put("marker_id", "order_" + o.get("id"));
                m.put("u_id", o.get("user_id"));
                m.put("type", (long) r.i("type", 2));
                for (String k : new String[]{"amount", "time_limit", "lng", "lat", "create_time", "id_card_name", "head_pic"}) {
                    m.put(k, String.valueOf(o.getOrDefault(k, "")));
                }
                out.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lng", String.valueOf(lng));
            d.put("lat", String.valueOf(lat));
            d.put("list", out);
            return detail(d);
        }

        private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
            double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }

        // ---------------------------------------------------------------- helpers

        List<Object> pageOf(Req r, List<Object> items) {
            return Store.page(items, r.i("start_row", 0), r.i("page_size", 0));
        }

        String randomHex(int bytes) {
            byte[] b = new byte[bytes];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        }
    }

    static Map<String, Object> result(String code, String message, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> detail(Object detail) {
        return data("detail", detail);
    }

    static Map<String, Object> data(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static Object orEmpty(Object o) {
        return o == null ? new ArrayList<>() : o;
    }

    /** A mobile as others see it: the middle four digits hidden. */
    static String maskedMobile(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    static double num(Object o, double def) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? def : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // skip a malformed pair
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
