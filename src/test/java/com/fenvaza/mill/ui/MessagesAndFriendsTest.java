package com.fenvaza.mill.ui;

import static com.fenvaza.mill.ui.LegacyUser.logIn;
import static com.fenvaza.mill.ui.LegacyUser.post;
import static com.fenvaza.mill.ui.LegacyUser.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRowRedEnvelope;
import com.fenvaza.R;
import com.fenvaza.mill.SandboxPackageManagerShadow;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapTest;
import com.fenvaza.mill.ui.activities.loanManager.ApplyManagerTest;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerMyOrdersActivity;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerServiceActivity;
import com.fenvaza.mill.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Chat, message lists, another user's profile, black list, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndFriendsTest {

    private android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    // ---------------------------------------------------------------- chat

    @Test
    public void chatShowsThePeersNameAndOpensTheirProfile() {
        JSONObject me = user("小明");
        JSONObject peer = user("老王");
        logIn(app, me);
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.fenvaza/conversation/private?targetId="
                + peer.getString("user_id") + "&title="));
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertTrue(TestHost.idleUntil(() -> "老王".equals(title.getText().toString())));
        assertEquals(View.GONE, activity.findViewById(R.id.question).getVisibility());

        activity.findViewById(R.id.iv_profile).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OthersProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(peer.getString("user_id"), next.getStringExtra("u_id"));
    }

    @Test
    @Config(shadows = SandboxPackageManagerShadow.class)
    public void messagesTabIsTheCustomerServiceChatWithTheFaqLink() {
        logIn(app, user("小明"));
        TestHost.allowEmbeddedActivities(app);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        LinearLayout tabs = frame.findViewById(R.id.frame_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("消息".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        ConversationActivity activity = (ConversationActivity) frame.getLocalActivityManager().getCurrentActivity();
        assertEquals("客服小财神", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_profile).getVisibility());
        activity.findViewById(R.id.question).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("h5/iou/comProb.html"));
    }

    @Test
    public void chatDetailFillsTheWarningBarTheTipBarAndTheLoanCard() {
        String orderId = SquareMapTest.publish(31.2, 121.4, "上海");
        String borrower = Utility.getAccount(app).getUserId();
        logIn(app, user("小明"));
        ConversationActivity activity = chat(borrower);
        assertTrue(TestHost.idleUntil(() -> activity.findViewById(R.id.ll_item).getVisibility() == View.VISIBLE));
        assertEquals("温馨提示：请勿轻信对方的转账要求，谨防诈骗。", ((TextView) activity.findViewById(R.id.texts)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tishi).getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.tv_tishi)).getText().toString().isEmpty());
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1-5万", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("12个月", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        activity.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("id"));

        ConversationActivity noOrder = chat(user("老王").getString("user_id"));
        TextView noOrderTip = noOrder.findViewById(R.id.tv_tishi);
        assertTrue(TestHost.idleUntil(() -> noOrderTip.getText().length() > 0));
        assertEquals(View.GONE, noOrder.findViewById(R.id.ll_item).getVisibility());
    }

    /** The chat with the peer, opened as RongIM opens it. */
    private static ConversationActivity chat(String peerId) {
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.fenvaza/conversation/private?targetId=" + peerId));
        return Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
    }

    // ---------------------------------------------------------------- message lists

    @Test
    public void myMessageOpensTheConversationListOnlyWhenLoggedIn() {
        Utility.saveAccount(app, null);
        Intent route = new Intent(app, RouterActivity.class).putExtra(RouterActivity.TARGET, "iouapp://my_message");
        Activity router = Robolectric.buildActivity(RouterActivity.class, route).setup().get();
        assertEquals(BlankLoginActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());

        logIn(app, user("小明"));
        router = Robolectric.buildActivity(RouterActivity.class, route).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView conversations = (ListView) ((android.view.ViewGroup) list.findViewById(R.id.fl_conversation_list)).getChildAt(0);
        assertEquals(0, conversations.getAdapter().getCount());
    }

    @Test
    public void userMessageTapMarksItReadAndMarkAllReadClearsTheRest() {
        JSONObject me = user("小明");
        JSONObject a = user("阿甲");
        JSONObject b = user("阿乙");
        post("friend/modify_opt.json", a.getString("token"), "uid", me.getString("user_id"), "opt_type", "0", "status", "0", "content", "");
        post("friend/modify_opt.json", b.getString("token"), "uid", me.getString("user_id"), "opt_type", "0", "status", "0", "content", "");
        logIn(app, me);
        LittleHelpActivity activity = Robolectric.buildActivity(LittleHelpActivity.class,
                new Intent(app, LittleHelpActivity.class).putExtra("msgType", "2")).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.p_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 1 + messages(me, "2")));
        assertEquals("用户消息", activity.getActionBar().getTitle());
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("阿乙 添加您为好友", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        int unreadColor = ((TextView) newest.findViewById(R.id.tv_message_from)).getCurrentTextColor();

        long unread = unread(me, "userMsgUnReadCount");
        newest.performClick();
        assertTrue(TestHost.idleUntil(() -> unread(me, "userMsgUnReadCount") == unread - 1));
        assertTrue(TestHost.idleUntil(() -> titleColor(list, 1) != unreadColor));
        assertEquals(unreadColor, titleColor(list, 2));

        shadowOf(activity).clickMenuItem(R.id.quick_read);
        assertTrue(TestHost.idleUntil(() -> unread(me, "userMsgUnReadCount") == 0));
        assertTrue(TestHost.idleUntil(() -> titleColor(list, 2) != unreadColor));
    }

    @Test
    public void announcementsAreListedAndResumingAfterPagingReloadsTheFirstPage() {
        JSONObject me = user("小明");
        for (int i = 0; i < 12; i++) {
            post("friend/modify_opt.json", user("好友" + i).getString("token"), "uid", me.getString("user_id"), "opt_type", "0",
                    "status", "0", "content", "");
        }
        logIn(app, me);
        ActivityController<LittleHelpActivity> controller = Robolectric.buildActivity(LittleHelpActivity.class,
                new Intent(app, LittleHelpActivity.class).putExtra("msgType", "2")).setup();
        LittleHelpActivity activity = controller.get();
        PullToRefreshListView ptr = activity.findViewById(R.id.p_list);
        ListView list = ptr.getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 11));

        pullUp(ptr);
        int total = messages(me, "2");
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 1 + Math.min(20, total)));
        controller.pause().resume();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(11, list.getAdapter().getCount());

        LittleHelpActivity notices = Robolectric.buildActivity(LittleHelpActivity.class,
                new Intent(app, LittleHelpActivity.class).putExtra("msgType", "1")).setup().get();
        ListView noticeList = ((PullToRefreshListView) notices.findViewById(R.id.p_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> noticeList.getAdapter().getCount() == 1 + messages(me, "1")));
        assertEquals("系统公告", notices.getActionBar().getTitle());
        View link = null;
        for (int i = 1; i < noticeList.getAdapter().getCount(); i++) {
            View row = noticeList.getAdapter().getView(i, null, noticeList);
            if ("借款攻略".equals(((TextView) row.findViewById(R.id.tv_message_from)).getText().toString())) {
                link = row;
            }
        }
        link.findViewById(R.id.ll_f).performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("h5/iou/home/loanGuide.html"));
    }

    @Test
    public void mineMessagesReadsBothListsAndTheNewManagersMessageOpensTheHub() {
        ApplyManagerTest.becomeManager();
        ActivityController<NewMenuActivity> mineController = Robolectric.buildActivity(NewMenuActivity.class).setup();
        NewMenuActivity mine = mineController.get();
        assertTrue(TestHost.idleUntil(() -> ScreenSteps.viewWithText(mine.findViewById(R.id.recycler_mine), "我的消息") != null));
        mineController.pause().resume();
        assertTrue(TestHost.idleUntil(() -> redDot(mine) == View.VISIBLE));
        ScreenSteps.nextStarted(app);
        NewMenuActivityTest.row(mine, "我的消息").performClick();
        mineController.pause();
        Activity router = ScreenSteps.start(RouterActivity.class, ScreenSteps.nextStarted(app));
        Activity lists = ScreenSteps.start(ConversationListActivity.class, shadowOf(router).getNextStartedActivity());
        int read = app.getResources().getColor(R.color.text_grey);

        // announcements: mark all read; the manager's own message still keeps the red dot
        lists.findViewById(R.id.tv_system_notice).performClick();
        LittleHelpActivity notices = (LittleHelpActivity) ScreenSteps.start(LittleHelpActivity.class, shadowOf(lists).getNextStartedActivity());
        ListView noticeList = ((PullToRefreshListView) notices.findViewById(R.id.p_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> noticeList.getAdapter().getCount() > 1));
        assertEquals("系统公告", notices.getActionBar().getTitle());
        shadowOf(notices).clickMenuItem(R.id.quick_read);
        assertTrue(TestHost.idleUntil(() -> titleColor(noticeList, noticeList.getAdapter().getCount() - 1) == read));
        // each user reads the announcements for himself
        assertEquals(2, post("sysMsg/get_unfinish_msg_count.json", user(null).getString("token"))
                .getJSONObject("data").getJSONObject("detail").getIntValue("sysMsgUnReadCount"));
        mineController.resume();
        assertTrue(TestHost.idleUntil(() -> redDot(mine) == View.VISIBLE));
        mineController.pause();

        // the event-6 message opens the manager service hub and is read then
        lists.findViewById(R.id.tv_user_message).performClick();
        LittleHelpActivity messages = (LittleHelpActivity) ScreenSteps.start(LittleHelpActivity.class, shadowOf(lists).getNextStartedActivity());
        ListView messageList = ((PullToRefreshListView) messages.findViewById(R.id.p_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> messageList.getAdapter().getCount() == 2));
        View message = messageList.getAdapter().getView(1, null, messageList);
        assertEquals("信贷经理专属服务", ((TextView) message.findViewById(R.id.tv_message_from)).getText().toString());
        message.performClick();
        Activity hub = ScreenSteps.start(LoanManagerServiceActivity.class, shadowOf(messages).getNextStartedActivity());
        assertTrue(TestHost.idleUntil(() -> titleColor(messageList, 1) == read));
        hub.findViewById(R.id.my_customer).performClick();
        assertEquals(LoanManagerMyOrdersActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        mineController.resume();
        assertTrue(TestHost.idleUntilAnswered());
        assertEquals(View.GONE, redDot(mine));
    }

    // ---------------------------------------------------------------- another user's profile

    @Test
    public void profileTakesARemarkNameAndTheBlackListBlocksChat() {
        JSONObject me = user("小明");
        JSONObject peer = user("老王");
        logIn(app, me);
        Intent open = new Intent(app, OthersProfileActivity.class).putExtra("u_id", peer.getString("user_id")).putExtra("tag", "1");
        ActivityController<OthersProfileActivity> controller = Robolectric.buildActivity(OthersProfileActivity.class, open).setup();
        OthersProfileActivity profile = controller.get();
        TextView remark = profile.findViewById(R.id.remark);
        assertTrue(TestHost.idleUntil(() -> "老王".equals(remark.getText().toString())));
        assertEquals(View.GONE, profile.findViewById(R.id.tv_name).getVisibility());

        profile.findViewById(R.id.rl_remark).performClick();
        Intent toRemark = shadowOf(profile).getNextStartedActivity();
        AddRemarkActivity addRemark = Robolectric.buildActivity(AddRemarkActivity.class, toRemark).setup().get();
        ((EditText) addRemark.findViewById(R.id.et_text)).setText("王哥");
        shadowOf(addRemark).clickMenuItem(R.id.trade_record);
        assertTrue(TestHost.idleUntil(addRemark::isFinishing));
        controller.pause().resume();
        assertTrue(TestHost.idleUntil(() -> "王哥".equals(remark.getText().toString())));
        assertEquals("昵称：老王", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());

        ((ToggleButton) profile.findViewById(R.id.mTogBtn)).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(() -> post("friend/find_blacklist.json", me.getString("token")).getJSONObject("data")
                .getJSONArray("detail").size() == 1));

        profile.findViewById(R.id.btn_add_friends).performClick();
        assertTrue(TestHost.idleUntil(() -> "您已将对方加入黑名单，请先移出黑名单".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void avatarExtraFromTheLoanDetailLoadsTheProfileAndAFriendRequestThenChats() {
        JSONObject me = user("小明");
        JSONObject peer = user("老王");
        logIn(app, me);
        // PublicDetailActivity puts the borrower's id under OthersProfileActivity.userId
        Intent open = new Intent(app, OthersProfileActivity.class).putExtra(OthersProfileActivity.userId, peer.getString("user_id"));
        // opened in steps: the looper runs first in visible(), so the tap lands before the profile reply
        ActivityController<OthersProfileActivity> controller = Robolectric.buildActivity(OthersProfileActivity.class, open)
                .create().start().postCreate(null).resume();
        OthersProfileActivity profile = controller.get();
        profile.findViewById(R.id.others_profile_layout_credit).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        controller.visible().topActivityResumed(true);
        assertTrue(TestHost.idleUntil(() -> "老王".equals(((TextView) profile.findViewById(R.id.remark)).getText().toString())));
        assertFalse(((ToggleButton) profile.findViewById(R.id.mTogBtn)).isChecked());
        profile.findViewById(R.id.others_profile_layout_credit).performClick();
        Intent credit = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), credit.getComponent().getClassName());
        assertTrue(credit.getStringExtra("url").endsWith("other_user_info.html?uid=" + peer.getString("user_id")));

        // not yet friends: the button sends a friend request, then checks the chat and closes (tag is not "2")
        profile.findViewById(R.id.btn_add_friends).performClick();
        assertTrue(TestHost.idleUntil(profile::isFinishing));
        JSONArray friends = post("friend/find_friends.json", me.getString("token")).getJSONObject("data").getJSONArray("detail");
        assertEquals(peer.getString("user_id"), friends.getJSONObject(0).getString("user_id"));
    }

    // ---------------------------------------------------------------- black list

    @Test
    public void blackListPagesAppendAndATapOpensTheProfile() {
        JSONObject me = user("小明");
        for (int i = 0; i < 12; i++) {
            post("friend/add_blacklist.json", me.getString("token"), "uid", user("黑" + i).getString("user_id"));
        }
        logIn(app, me);
        ActivityController<BlackListActivity> controller = Robolectric.buildActivity(BlackListActivity.class).setup();
        BlackListActivity activity = controller.get();
        PullToRefreshListView ptr = activity.findViewById(R.id.ptlv_manager);
        ListView list = ptr.getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11));
        // the first page is asked for on create and again on resume: both replies land before paging
        assertTrue(TestHost.idleUntilAnswered());
        assertEquals(11, list.getAdapter().getCount());

        pullUp(ptr);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 13));
        pullUp(ptr);
        // the empty third page has been answered before the screen goes on
        assertTrue(TestHost.idleUntilAnswered());
        assertEquals(13, list.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.ptlv_manager));

        // the oldest entry: its profile takes it off the list
        list.performItemClick(null, 12, 12);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OthersProfileActivity.class.getName(), next.getComponent().getClassName());
        OthersProfileActivity profile = Robolectric.buildActivity(OthersProfileActivity.class, next).setup().get();
        TextView remark = profile.findViewById(R.id.remark);
        assertTrue(TestHost.idleUntil(() -> "黑0".equals(remark.getText().toString())));
        ToggleButton black = profile.findViewById(R.id.mTogBtn);
        assertTrue(black.isChecked());
        black.performClick();
        assertTrue(TestHost.idleUntil(() -> post("friend/find_blacklist.json", me.getString("token")).getJSONObject("data")
                .getJSONArray("detail").size() == 10));

        controller.pause().resume();
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void emptyBlackListSaysSo() {
        logIn(app, user("小明"));
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> activity.findViewById(R.id.empty_text) != null
                && "暂无黑名单用户".equals(((TextView) activity.findViewById(R.id.empty_text)).getText().toString())));
    }

    // ---------------------------------------------------------------- customer service

    @Test
    public void customerServiceOpensTheSobotChatWithTheUsersName() {
        logIn(app, user("小明"));
        Account account = Utility.getAccount(app);
        account.setNickname("小明");
        Utility.saveAccount(app, account);
        Intent route = new Intent(app, RouterActivity.class).putExtra(RouterActivity.TARGET, "iouapp://customer_service");
        Activity router = Robolectric.buildActivity(RouterActivity.class, route).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小明", next.getStringExtra(SobotChatActivity.EXTRA_UNAME));
    }

    // ---------------------------------------------------------------- Easemob screens (not wired)

    @Test
    public void easemobConversationOpensTheChatWhoseRedEnvelopeRowShowsTheText() {
        logIn(app, user("小明"));
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("恭喜发财"));
        EMChatManager.getInstance().getConversation("peer1").addMessage(message);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TextView error = fragment.getView().findViewById(R.id.error_text);
        assertFalse(error.getText().toString().isEmpty());

        ListView conversations = (ListView) ((ViewGroup) fragment.getView()).getChildAt(1);
        conversations.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("peer1", next.getStringExtra("userId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.chat_container)).getChildAt(0);
        assertEquals("恭喜发财", messages.getAdapter().getItem(0));

        EaseChatRowRedEnvelope row = new EaseChatRowRedEnvelope(chat, message, 0, (BaseAdapter) messages.getAdapter());
        assertEquals("恭喜发财", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static int redDot(NewMenuActivity mine) {
        return NewMenuActivityTest.row(mine, "我的消息").findViewById(R.id.image_point).getVisibility();
    }

    private static int titleColor(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message_from)).getCurrentTextColor();
    }

    /** How many messages of msgType the user has on the server. */
    private static int messages(JSONObject user, String msgType) {
        return post("sysMsg/find_sys_msgs.json", user.getString("token"), "msg_type", msgType, "start_row", "0", "page_size", "0")
                .getJSONObject("data").getJSONArray("list").size();
    }

    private static long unread(JSONObject user, String key) {
        return post("sysMsg/get_unfinish_msg_count.json", user.getString("token")).getJSONObject("data").getJSONObject("detail").getLongValue(key);
    }

    /** The pull-up gesture's end: the list's refresh listener, then its 500 ms delay. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView ptr) {
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        listener.onPullUpToRefresh(ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
