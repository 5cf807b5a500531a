package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The lender named on an IOU waiting for him revokes it from its detail. */
@RunWith(RobolectricTestRunner.class)
public class IouRevokeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lenderRevokesAWaitingIouAndItLeavesTheLists() {
        Account borrower = LegacyUser.logIn(app);
        String t = borrower.getToken(), pwd = Utility.toMD5("135790");
        LegacyUser.post("user/create_pay_pwd.json", t, "pay_pwd", pwd);
        String iouId = LegacyUser.post("ioup2p/create_nolender.json", t, "money", "1000", "reason", "周转", "expire_days", "30",
                "profit_percent", "10").getJSONObject("data").getString("iou_id");
        Account lender = LegacyUser.logIn(app);
        LegacyUser.post("ioup2p/create_add_lender.json", t, "iou_id", iouId, "user_id", lender.getUserId(), "pay_pwd", pwd);
        // the borrower may not revoke while the IOU waits for the lender
        assertEquals("借条状态已改变", LegacyUser.post("ioup2p/modfiy_iou_process.json", t, "id", iouId, "progress_status", "1")
                .getString("message"));

        Intent intent = new Intent(app, IouDetailHaveLender_103_Activity.class).putExtra("isDetail", true).putExtra("id", iouId);
        ActivityController<IouDetailHaveLender_103_Activity> c = Robolectric.buildActivity(IouDetailHaveLender_103_Activity.class, intent);
        c.get().onCreateOptionsMenu(new RoboMenu(app));
        IouDetailHaveLender_103_Activity a = c.setup().get();
        assertTrue(TestHost.idleUntil(() -> "待确认".equals(((TextView) a.findViewById(R.id.status_text)).getText().toString())));
        a.findViewById(R.id.second_button).performClick();
        assertEquals("撤销借条后无法恢复，您确定撤销吗？",
                ((TextView) a.confirmDialog.findViewById(android.R.id.title)).getText().toString());
        a.confirmDialog.findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());

        assertEquals(0, LegacyUser.post("iou/news/find_iou_news.json", lender.getToken(), "type", "21")
                .getJSONObject("data").getJSONArray("list").size());
        assertEquals(iouId, LegacyUser.post("iou/news/find_waste_ious.json", t).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("id"));
    }
}
