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
import com.fenvaza.mill.utils.ConstantUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Borrowing from a friend picked first: the request is created and made out to that friend. */
@RunWith(RobolectricTestRunner.class)
public class LendOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void borrowsFromTheChosenFriend() {
        Account friend = LegacyUser.logIn(app);
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("friend/modify_opt.json", me.getToken(), "uid", friend.getUserId(), "opt_type", "0");
        ConstantUtils.stagesReason = null;

        // no IOU yet: the picked friend opens the borrowing screen
        IouFriendListActivity list = Robolectric.buildActivity(IouFriendListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.friend_refreshListView)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
        rows.performItemClick(null, 1, 0);
        list.dialog.findViewById(android.R.id.button1).performClick();
        Intent lendIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(Lend_1_0_0_Activity.class.getName(), lendIntent.getComponent().getClassName());

        ActivityController<Lend_1_0_0_Activity> controller = Robolectric.buildActivity(Lend_1_0_0_Activity.class, lendIntent).setup();
        Lend_1_0_0_Activity lend = controller.get();
        ((EditText) lend.findViewById(R.id.loan_amount_input)).setText("800");
        ((EditText) lend.findViewById(R.id.loan_duration_input)).setText("20");
        ((EditText) lend.findViewById(R.id.interest_rate_input)).setText("8");
        lend.findViewById(R.id.layout_iou_reason).performClick();
        Reason_1_0_0_Activity reason = Robolectric.buildActivity(Reason_1_0_0_Activity.class,
                shadowOf(lend).getNextStartedActivity()).setup().get();
        ((EditText) reason.findViewById(R.id.reason)).setText("交房租");
        shadowOf(reason).clickMenuItem(R.id.button_finish);
        controller.pause().resume();
        lend.findViewById(R.id.submit).performClick();

        assertTrue(TestHost.idleUntil(() -> shadowOf(lend).peekNextStartedActivity() != null));
        Intent detailIntent = shadowOf(lend).getNextStartedActivity();
        String iouId = detailIntent.getStringExtra("id");
        assertTrue(TestHost.idleUntil(() -> friend.getUserId().equals(LegacyUser.post("ioup2p/get_detail.json", me.getToken(),
                "id", iouId).getJSONObject("data").getJSONObject("detail").getString("lender_user_id"))));
        JSONObject iou = LegacyUser.post("ioup2p/get_detail.json", friend.getToken(), "id", iouId)
                .getJSONObject("data").getJSONObject("detail");
        assertEquals("2", iou.getString("progress_status"));
        assertEquals("交房租", iou.getString("reason"));

        IouDetailNoLender_103_Activity detail = Robolectric.buildActivity(IouDetailNoLender_103_Activity.class, detailIntent)
                .setup().get();
        assertTrue(TestHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.money)).getText().toString().equals("800.00元")));
        assertEquals("20天", ((TextView) detail.findViewById(R.id.expire_days)).getText().toString());
    }
}
