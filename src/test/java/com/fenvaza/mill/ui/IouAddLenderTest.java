package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** The borrower picks a friend as the lender of an IOU request, after the trade password. */
@RunWith(RobolectricTestRunner.class)
public class IouAddLenderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A borrower (password 135790, a card, a friend) with a request of 500 yuan; returns {borrower, friend, iou id}. */
    private Object[] request() {
        Account friend = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("user/create_pay_pwd.json", me.getToken(), "pay_pwd", Utility.toMD5("135790"));
        LegacyUser.bindCard(me, "6222020200112233445");
        LegacyUser.post("friend/modify_opt.json", me.getToken(), "uid", friend.getUserId(), "opt_type", "0");
        me.setIdentification(0xD);
        Utility.saveAccount(app, me);
        String iouId = LegacyUser.post("ioup2p/create_nolender.json", me.getToken(), "money", "500", "reason", "周转",
                "expire_days", "10", "profit_percent", "5").getJSONObject("data").getString("iou_id");
        return new Object[]{me, friend, iouId};
    }

    private IouDetailNoLender_103_Activity open(String iouId) {
        Intent intent = new Intent(app, IouDetailNoLender_103_Activity.class).putExtra("id", iouId);
        IouDetailNoLender_103_Activity a = Robolectric.buildActivity(IouDetailNoLender_103_Activity.class, intent).setup().get();
        assertTrue(TestHost.idleUntil(() -> ((TextView) a.findViewById(R.id.money)).getText().toString().equals("500.00元")));
        return a;
    }

    @Test
    public void picksAFriendAsTheLender() {
        Object[] s = request();
        Account me = (Account) s[0], friend = (Account) s[1];
        IouDetailNoLender_103_Activity a = open((String) s[2]);
        ((CheckBox) a.findViewById(R.id.protocol_checkbox)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "135790");
        assertTrue(TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));

        IouWayActivity way = Robolectric.buildActivity(IouWayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        way.findViewById(R.id.iou_way_friend).performClick();
        IouFriendListActivity list = Robolectric.buildActivity(IouFriendListActivity.class,
                shadowOf(way).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.friend_refreshListView)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
        rows.performItemClick(null, 1, 0);
        list.dialog.findViewById(android.R.id.button1).performClick();

        assertTrue(TestHost.idleUntil(() -> friend.getUserId().equals(LegacyUser.post("ioup2p/get_detail.json", me.getToken(),
                "id", (String) s[2]).getJSONObject("data").getJSONObject("detail").getString("lender_user_id"))));
        assertEquals("2", LegacyUser.post("ioup2p/get_detail.json", me.getToken(), "id", (String) s[2])
                .getJSONObject("data").getJSONObject("detail").getString("progress_status"));
    }

    @Test
    public void needsTheProtocolAndTheRightPassword() {
        Object[] s = request();
        IouDetailNoLender_103_Activity a = open((String) s[2]);
        ((CheckBox) a.findViewById(R.id.protocol_checkbox)).setChecked(false);
        a.findViewById(R.id.submit).performClick();
        assertEquals("请同意《打个借条借款协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.protocol_checkbox)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "000000");
        assertTrue(TestHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
