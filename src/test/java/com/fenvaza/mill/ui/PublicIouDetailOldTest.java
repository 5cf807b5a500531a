package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/** The old public IOU detail: its borrower makes a request public, others then see it and contact him. */
@RunWith(RobolectricTestRunner.class)
public class PublicIouDetailOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(PublicIouDetail_Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The logged-in user's request of 600 yuan over 15 days; returns its id. */
    private static String request(Account me) {
        return LegacyUser.post("ioup2p/create_nolender.json", me.getToken(), "money", "600", "reason", "进货",
                "expire_days", "15", "profit_percent", "6").getJSONObject("data").getString("iou_id");
    }

    private PublicIouDetail_Activity open(String id) {
        Intent intent = new Intent(app, PublicIouDetail_Activity.class).putExtra("id", id);
        ActivityController<PublicIouDetail_Activity> c = Robolectric.buildActivity(PublicIouDetail_Activity.class, intent);
        // the host draws no frame, which is when Android creates the menu the reply fills
        c.get().onCreateOptionsMenu(new RoboMenu(app));
        return c.setup().get();
    }

    @Test
    public void theBorrowerMakesItPublicAndOthersContactHim() {
        Account me = LegacyUser.logIn(app);
        String id = request(me);
        PublicIouDetail_Activity mine = open(id);
        assertTrue(TestHost.idleUntil(() -> text(mine, R.id.money).equals("600.00元")));
        assertEquals("保密", text(mine, R.id.status));
        assertEquals("15天", text(mine, R.id.days));
        mine.findViewById(R.id.action).performClick();
        assertTrue(TestHost.idleUntil(mine::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        LegacyUser.logIn(app);
        PublicIouDetail_Activity other = open(id);
        assertTrue(TestHost.idleUntil(() -> text(other, R.id.money).equals("600.00元")));
        assertEquals("公开", text(other, R.id.status));
        assertEquals(View.VISIBLE, other.findViewById(R.id.borrower_info).getVisibility());
        assertEquals(me.getMobile().substring(0, 3) + "****" + me.getMobile().substring(7), text(other, R.id.tv_mobile));
        assertEquals("立即联系", text(other, R.id.action));
        other.findViewById(R.id.action).performClick();
        assertEquals(me.getUserId(), shadowOf(other).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aPrivateRequestIsShownToItsBorrowerAloneWhoMayRevokeIt() {
        Account me = LegacyUser.logIn(app);
        String id = request(me);
        LegacyUser.logIn(app);
        PublicIouDetail_Activity other = open(id);
        assertTrue(TestHost.idleUntil(() -> "该借款请求未公开".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(other, R.id.money));

        Utility.saveAccount(app, me);
        PublicIouDetail_Activity mine = open(id);
        assertTrue(TestHost.idleUntil(() -> text(mine, R.id.money).equals("600.00元")));
        shadowOf(mine).clickMenuItem(R.id.action_revoke);
        mine.dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(mine::isFinishing));
        assertEquals("借款请求已撤销", ShadowToast.getTextOfLatestToast());
        assertEquals(id, LegacyUser.post("iou/news/find_waste_ious.json", me.getToken())
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id"));
    }
}
