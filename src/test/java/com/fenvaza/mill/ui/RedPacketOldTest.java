package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A red packet sent to a friend from the balance reaches the friend's red packets. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The sender (balance 100 from a loan, trade password 135790) and a friend; the sender is logged in. */
    private Account[] senderAndFriend() {
        Account friend = LegacyUser.logIn(app);
        Account sender = LegacyUser.logIn(app);
        LegacyUser.lend(sender, friend, "100", "30");
        LegacyUser.post("friend/modify_opt.json", sender.getToken(), "uid", friend.getUserId(), "opt_type", "0");
        return new Account[]{sender, friend};
    }

    /** Opens the red packet screen and picks the friend on the friend list it opens. */
    private CreateRedPacketActivity openAndPickFriend() {
        ActivityController<CreateRedPacketActivity> c = Robolectric.buildActivity(CreateRedPacketActivity.class).setup();
        CreateRedPacketActivity a = c.get();
        TextView expiry = a.findViewById(R.id.bottom_hint);
        assertTrue(TestHost.idleUntil(() -> expiry.getText().toString().contains("小时后未被领取")));
        a.findViewById(R.id.friend_select_text).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, pick).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.friend_list_view)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
        rows.performItemClick(null, 1, 0);
        list.confirmDialog.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return a;
    }

    @Test
    public void sendsARedPacketFromTheBalance() {
        Account[] users = senderAndFriend();
        CreateRedPacketActivity a = openAndPickFriend();
        ((EditText) a.findViewById(R.id.amount_input)).setText("30");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(TestHost.idleUntil(() -> a.paySelectPopup != null));
        LegacyUser.find(a.paySelectPopup.getContentView(), ListView.class).performItemClick(null, 0, 0);
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "135790");
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        assertEquals("70.00", LegacyUser.post("balance/get_balance.json", users[0].getToken())
                .getJSONObject("data").getJSONObject("detail").getString("available"));
        Utility.saveAccount(app, users[1]);
        RedPacketActivity mine = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        ListView packets = LegacyUser.find(mine.getWindow().getDecorView(), ListView.class);
        assertTrue(TestHost.idleUntil(() -> packets.getAdapter() != null && packets.getAdapter().getCount() > 1));
        JSONObject row = (JSONObject) JSONObject.toJSON(packets.getAdapter().getItem(1));
        assertEquals("30.00", row.getString("money"));
    }

    @Test
    public void checksTheFriendAndTheSingleLimit() {
        senderAndFriend();
        CreateRedPacketActivity noFriend = Robolectric.buildActivity(CreateRedPacketActivity.class).setup().get();
        ((EditText) noFriend.findViewById(R.id.amount_input)).setText("30");
        noFriend.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());

        CreateRedPacketActivity a = openAndPickFriend();
        ((EditText) a.findViewById(R.id.amount_input)).setText("300");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入不超过200元红包金额", ShadowToast.getTextOfLatestToast());
    }
}
