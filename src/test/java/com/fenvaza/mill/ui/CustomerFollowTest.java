package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapTest;
import com.fenvaza.mill.ui.activities.loanManager.ApplyManagerTest;
import com.fenvaza.mill.ui.activities.loanManager.LoanManagerMyOrdersActivity;
import com.fenvaza.mill.ui.activities.loanManager.MyCreditManagerActivity;
import com.fenvaza.mill.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The orders a manager took and their follow-up; the managers a borrower met. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
        PublicDetailTest.menusAsTheActionBarMakesThem();
    }

    static AddTrackActivity addTrack(String id, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTrackActivity.class).putExtra("id", id);
        AddTrackActivity add = Robolectric.buildActivity(AddTrackActivity.class, intent).setup().get();
        add.findViewById(R.id.treated).performClick();
        ((EditText) add.findViewById(R.id.et_details)).setText(text);
        add.findViewById(R.id.tv_commit).performClick();
        return add;
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aTakenOrderIsFollowedUpAndListedAsDealt() {
        String id = SquareMapTest.publish(23.1, 113.3, "广州");
        ApplyManagerTest.becomeManager();
        PublicDetailActivity detail = PublicDetailTest.take(id);

        detail.findViewById(R.id.btn_see_more).performClick();
        Intent follow = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerFollowActivity.class.getName(), follow.getComponent().getClassName());
        CustomerFollowActivity customer = Robolectric.buildActivity(CustomerFollowActivity.class, follow).setup().get();
        assertTrue(TestHost.idleUntil(() -> ((TextView) customer.findViewById(R.id.tv_money)).getText().length() > 0));
        customer.findViewById(R.id.btn_addd).performClick();
        Intent toAdd = shadowOf(customer).getNextStartedActivity();
        assertEquals(id, toAdd.getStringExtra("id"));

        AddTrackActivity add = addTrack(id, "已电话沟通，明天面签");
        assertTrue(TestHost.idleUntil(add::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        CustomerFollowActivity again = Robolectric.buildActivity(CustomerFollowActivity.class, follow).setup().get();
        ListView tracks = again.findViewById(R.id.lv_profile);
        assertTrue(TestHost.idleUntil(() -> rows(tracks) == 1));
        View track = tracks.getAdapter().getView(0, null, tracks);
        assertEquals("已处理", ((TextView) track.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("已电话沟通，明天面签", ((TextView) track.findViewById(R.id.tv_comments)).getText().toString());

        ActivityController<LoanManagerMyOrdersActivity> orders = Robolectric.buildActivity(LoanManagerMyOrdersActivity.class).setup();
        assertEquals("已处理", dealStatusOfTheOnlyOrder(orders.get()));
        // the system re-creates the screen and its pages
        orders.recreate();
        assertEquals("已处理", dealStatusOfTheOnlyOrder(orders.get()));
    }

    private static String dealStatusOfTheOnlyOrder(LoanManagerMyOrdersActivity orders) {
        String allTab = "android:switcher:" + R.id.viewPager_tab + ":0";
        assertTrue(TestHost.idleUntil(() -> orders.getSupportFragmentManager().findFragmentByTag(allTab) != null));
        Fragment all = orders.getSupportFragmentManager().findFragmentByTag(allTab);
        ListView list = ((PullToRefreshListView) all.getView().findViewById(R.id.manager_orders_refresh_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows(list) == 1));
        View card = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) card.findViewById(R.id.tv_order_hint_deal_status)).getText().toString();
    }

    @Test
    public void aFollowUpOnAnOrderNotTakenIsRefusedAndTheScreenStays() {
        String id = SquareMapTest.publish(23.2, 113.4, "广州");
        ApplyManagerTest.becomeManager();
        AddTrackActivity add = addTrack(id, "试试");
        assertTrue(TestHost.idleUntil(() -> "请先抢单".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theBorrowerSeesTheManagerWhoTookTheOrder() {
        String id = SquareMapTest.publish(22.3, 114.2, "香港");
        Account borrower = Utility.getAccount(RuntimeEnvironment.getApplication());
        Account manager = ApplyManagerTest.becomeManager();
        PublicDetailTest.take(id);

        MyCreditManagerActivity none = Robolectric.buildActivity(MyCreditManagerActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> none.findViewById(R.id.empty_text) != null));

        // back on the borrower's account (both logins were made through the app)
        Utility.saveAccount(RuntimeEnvironment.getApplication(), borrower);
        MyCreditManagerActivity mine = Robolectric.buildActivity(MyCreditManagerActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.ptlv_manager)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows(list) == 1));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(manager.getMobile(), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
