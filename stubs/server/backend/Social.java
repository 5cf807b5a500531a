package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Paths of messages, friends and black lists. */
final class Social {

    /** friend/modify_opt opt_type: add (both become friends at once) and delete. */
    private static final String OPT_ADD = "0";
    private static final String OPT_DELETE = "3";
    /** The app moves its black-list offset by 10 and sends page_size 0. */
    private static final int BLACKLIST_PAGE = 10;

    private Social() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        // announcements (msg_type 1) are the server's own; user messages (msg_type 2) belong to user_id
        for (Object o : Main.list(s.catalogue.get("sys_msgs"))) {
            Map<String, Object> m = new LinkedHashMap<>(Main.map(o));
            m.put("msg_type", "1");
            m.put("user_id", "");
            m.put("create_millis", String.valueOf(System.currentTimeMillis()));
            s.store.create("messages", m);
        }
        table.put("sysMsg/find_sys_msgs.json", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : messages(s, r, r.p("msg_type"))) {
                out.add(sysMsg(m, String.valueOf(r.user.get("id"))));
            }
            Collections.reverse(out);
            return Main.data("list", s.pageOf(r, out));
        });
        table.put("sysMsg/modify_all_msg_finished.json", r -> {
            for (Map<String, Object> m : messages(s, r, r.p("msg_type"))) {
                markRead(m, String.valueOf(r.user.get("id")));
            }
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("sysMsg/modify_msg_flag.json", r -> {
            Map<String, Object> msg = null;
            for (Map<String, Object> m : messages(s, r, r.p("type"))) {
                if (r.p("id").equals(m.get("id"))) {
                    msg = m;
                }
            }
            if (msg == null) {
                throw new Main.Fail("410301", "消息不存在");
            }
            markRead(msg, String.valueOf(r.user.get("id")));
            return Main.detail(new LinkedHashMap<>());
        });

        table.put("user/get_simple_info.json", r -> {
            Map<String, Object> u = other(s, r.p("uid"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("u_id", u.get("id"));
            d.put("nick_name", u.get("nick_name"));
            d.put("head_pic", u.get("head_pic"));
            d.put("manager_tag", u.get("manager_tag"));
            return Main.detail(d);
        });
        table.put("user/get_other_user_info.json", r -> {
            Map<String, Object> u = other(s, r.p("uid"));
            String me = String.valueOf(r.user.get("id"));
            String uid = String.valueOf(u.get("id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_id", uid);
            for (String k : new String[]{"nick_name", "head_pic", "mobile", "email_address", "id_card_name", "credit_manager_status"}) {
                d.put(k, u.get(k));
            }
            d.put("identification", String.valueOf(u.get("identification")));
            d.put("zhima_status", "1".equals(String.valueOf(u.get("zhima_status"))) ? 1L : 0L);
            d.put("style", "");
            // the user's H5 profile with credit details, on this server
            d.put("credit_url", "http://127.0.0.1:" + s.port() + "/h5/iou/other_user_info.html?uid=" + uid);
            Map<String, Object> remark = link(s, "remarks", me, uid);
            d.put("note_name", remark == null ? "" : remark.get("note_name"));
            d.put("is_friend", link(s, "friends", me, uid) == null ? "0" : "1");
            d.put("in_blacklist", link(s, "blacklist", me, uid) != null);
            return Main.detail(d);
        });

        table.put("friend/modify_opt.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            String uid = String.valueOf(other(s, r.p("uid")).get("id"));
            if (OPT_ADD.equals(r.p("opt_type"))) {
                if (me.equals(uid)) {
                    throw new Main.Fail("410302", "不能添加自己为好友");
                }
                if (link(s, "blacklist", uid, me) != null) {
                    throw new Main.Fail("410303", "对方拒绝添加您为好友");
                }
                if (link(s, "friends", me, uid) == null) {
                    // the added user gets a user message (msg_type 2) without a link
                    Map<String, Object> m = userMessage(uid, "好友消息", r.user.get("nick_name") + " 添加您为好友");
                    m.put("from_id", me);
                    s.store.create("messages", m);
                }
                addLink(s, "friends", me, uid);
                addLink(s, "friends", uid, me);
            } else if (OPT_DELETE.equals(r.p("opt_type"))) {
                removeLink(s, "friends", me, uid);
                removeLink(s, "friends", uid, me);
            } else {
                throw new Main.Fail("410304", "不支持的好友操作");
            }
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("friend/find_friends.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : s.store.list("friends", f -> me.equals(f.get("user_id")))) {
                Map<String, Object> row = brief(s.store.get("users", String.valueOf(f.get("target_id"))));
                Map<String, Object> remark = link(s, "remarks", me, String.valueOf(f.get("target_id")));
                row.put("note_name", remark == null ? "" : remark.get("note_name"));
                row.put("friend_id", row.get("user_id"));
                out.add(row);
            }
            // the older screens (ver=1.2.0) read the same rows under list
            Map<String, Object> d = Main.detail(s.pageOf(r, out));
            d.put("list", d.get("detail"));
            return d;
        });
        table.put("friend/modify_note_name.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            String uid = String.valueOf(other(s, r.p("uid")).get("id"));
            addLink(s, "remarks", me, uid).put("note_name", r.p("note_name"));
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("friend/add_blacklist.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            String uid = String.valueOf(other(s, r.p("uid")).get("id"));
            if (me.equals(uid)) {
                throw new Main.Fail("410305", "不能将自己加入黑名单");
            }
            addLink(s, "blacklist", me, uid);
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("friend/remove_blacklist.json", r -> {
            removeLink(s, "blacklist", String.valueOf(r.user.get("id")), r.p("uid"));
            return Main.detail(new LinkedHashMap<>());
        });
        table.put("friend/find_blacklist.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : s.store.list("blacklist", b -> me.equals(b.get("user_id")))) {
                out.add(brief(s.store.get("users", String.valueOf(b.get("target_id")))));
            }
            Collections.reverse(out);
            int size = r.i("page_size", 0);
            return Main.detail(Store.page(out, r.i("start_row", 0), size > 0 ? size : BLACKLIST_PAGE));
        });

        table.put("msg/if_can_chat.json", r -> {
            String me = String.valueOf(r.user.get("id"));
            String uid = String.valueOf(other(s, r.p("uid")).get("id"));
            String hint = "";
            if (me.equals(uid)) {
                hint = "不能和自己聊天";
            } else if (link(s, "blacklist", me, uid) != null) {
                hint = "您已将对方加入黑名单，请先移出黑名单";
            } else if (link(s, "blacklist", uid, me) != null) {
                hint = "对方拒绝接收您的消息";
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("if_can_chat", hint.isEmpty() ? "1" : "0");
            d.put("hint", hint);
            return Main.detail(d);
        });
        // the chat's bars, and the peer's open loan order as ShowResponse reads it (none: no card)
        table.put("msg/get_chat_detail.json", r -> {
            String uid = String.valueOf(other(s, r.p("uid")).get("id"));
            Map<String, Object> o = s.store.find("loan_orders", x -> uid.equals(x.get("user_id"))
                    && LoanOrders.OPEN.equals(x.get("status")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("warning", "温馨提示：请勿轻信对方的转账要求，谨防诈骗。");
            d.put("hint", "借款请以平台展示的借款信息为准");
            if (o != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("u_id", uid);
                for (String k : new String[]{"id", "head_pic", "id_card_name", "amount", "time_limit", "create_time"}) {
                    info.put(k, o.get(k));
                }
                d.put("info", info);
            }
            return Main.detail(d);
        });
    }

    /** An unread user message (msg_type 2) for uid, to be stored under "messages". */
    static Map<String, Object> userMessage(String uid, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_type", "2");
        m.put("user_id", uid);
        m.put("title", title);
        m.put("content", content);
        m.put("finished", "0");
        m.put("create_millis", String.valueOf(System.currentTimeMillis()));
        return m;
    }

    /** Whether uid has read m: a user message has its own flag, an announcement is read by each user (read_by). */
    static boolean read(Map<String, Object> m, String uid) {
        return "1".equals(m.get("finished")) || ((Set<?>) m.getOrDefault("read_by", Collections.emptySet())).contains(uid);
    }

    @SuppressWarnings("unchecked")
    private static void markRead(Map<String, Object> m, String uid) {
        if ("1".equals(m.get("msg_type"))) {
            ((Set<String>) m.computeIfAbsent("read_by", k -> ConcurrentHashMap.newKeySet())).add(uid);
        } else {
            m.put("finished", "1");
        }
    }

    /** The messages of msgType the user sees: every announcement, and the user's own messages. */
    private static List<Map<String, Object>> messages(Main.Server s, Main.Req r, String msgType) {
        String me = String.valueOf(r.user.get("id"));
        return s.store.list("messages", m -> msgType.equals(String.valueOf(m.get("msg_type")))
                && ("1".equals(msgType) || me.equals(String.valueOf(m.get("user_id")))));
    }

    /** A message as SysMsgResponse reads it (an empty eventVars is left out: the app drops a page holding "{}"). */
    private static Map<String, Object> sysMsg(Map<String, Object> m, String uid) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", m.get("id"));
        d.put("title", m.getOrDefault("title", ""));
        d.put("content", m.getOrDefault("content", ""));
        d.put("createTime", m.getOrDefault("create_millis", String.valueOf(System.currentTimeMillis())));
        d.put("type", (long) Main.num(m.get("msg_type"), 0));
        d.put("flag", read(m, uid) ? 1L : 0L);
        d.put("msgLinkType", (long) Main.num(m.get("msg_link_type"), 2));
        d.put("msgLinkEvent", (long) Main.num(m.get("msg_link_event"), 0));
        d.put("linkUrl", m.getOrDefault("link_url", ""));
        d.put("bannerPic", m.getOrDefault("banner_pic", ""));
        if (!Main.map(m.get("event_vars")).isEmpty()) {
            d.put("eventVars", m.get("event_vars"));
        }
        d.put("target_url_schema", m.getOrDefault("target_url_schema", ""));
        return d;
    }

    private static Map<String, Object> other(Main.Server s, String uid) {
        Map<String, Object> u = uid.isEmpty() ? null : s.store.get("users", uid);
        if (u == null) {
            throw new Main.Fail("410300", "用户不存在");
        }
        return u;
    }

    /** A user row as the black list (CreditManagerResponse) and friend lists read it. */
    private static Map<String, Object> brief(Map<String, Object> u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.get("id"));
        for (String k : new String[]{"nick_name", "id_card_name", "mobile", "manager_tag", "head_pic"}) {
            d.put(k, u.get(k));
        }
        return d;
    }

    /** The record of collection from user to target, or null. */
    private static Map<String, Object> link(Main.Server s, String collection, String user, String target) {
        return s.store.find(collection, l -> user.equals(l.get("user_id")) && target.equals(l.get("target_id")));
    }

    private static Map<String, Object> addLink(Main.Server s, String collection, String user, String target) {
        Map<String, Object> l = link(s, collection, user, target);
        if (l == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", user);
            f.put("target_id", target);
            l = s.store.create(collection, f);
        }
        return l;
    }

    private static void removeLink(Main.Server s, String collection, String user, String target) {
        Map<String, Object> l = link(s, collection, user, target);
        if (l != null) {
            s.store.remove(collection, String.valueOf(l.get("id")));
        }
    }
}
