package com.fenvaza.mill.ui.activities.loanManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.ZhimaPaymentTest.PaidPayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The manager's service hub, buying the member service and its history. */
@RunWith(RobolectricTestRunner.class)
public class MemberServiceTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
    }

    static LoanManagerMemberServiceActivity openService() {
        LoanManagerServiceActivity hub = Robolectric.buildActivity(LoanManagerServiceActivity.class).setup().get();
        TextView info = hub.findViewById(R.id.manager_info_status);
        assertTrue(TestHost.idleUntil(() -> info.getText().length() > 0));
        assertEquals("已认证", info.getText().toString());
        hub.findViewById(R.id.member_service).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        LoanManagerMemberServiceActivity service = Robolectric.buildActivity(LoanManagerMemberServiceActivity.class, next).setup().get();
        TextView ordinary = service.findViewById(R.id.today_ordinary_order);
        assertTrue(TestHost.idleUntil(() -> ordinary.getText().length() > 0));
        return service;
    }

    static void buyFirstGoods(LoanManagerMemberServiceActivity service) {
        ListView goods = ((PullToRefreshListView) service.findViewById(R.id.lv_member_service_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > goods.getHeaderViewsCount()));
        int first = goods.getHeaderViewsCount();
        View row = goods.getAdapter().getView(first, null, goods);
        assertEquals("¥99.00", ((TextView) row.findViewById(R.id.tv_member_type_new_price)).getText().toString());
        row.findViewById(R.id.btn_member_purchase).performClick();
    }

    @Test
    public void withoutPaymentTheServiceStaysUnbought() {
        ApplyManagerTest.becomeManager();
        LoanManagerMemberServiceActivity service = openService();
        assertEquals("今日普通订单：0/3单", ((TextView) service.findViewById(R.id.today_ordinary_order)).getText().toString());
        buyFirstGoods(service);
        assertTrue(TestHost.idleUntil(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast())));
        LoanManagerServiceActivity hub = Robolectric.buildActivity(LoanManagerServiceActivity.class).setup().get();
        TextView status = hub.findViewById(R.id.member_service_status);
        assertTrue(TestHost.idleUntil(() -> status.getText().length() > 0));
        assertEquals("未开通", status.getText().toString());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidServiceGivesHighQualityOrdersAndShowsInTheHistory() {
        ApplyManagerTest.becomeManager();
        buyFirstGoods(openService());
        assertTrue(TestHost.idleUntil(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast())));

        LoanManagerMemberServiceActivity after = openService();
        TextView high = after.findViewById(R.id.today_high_quality_order);
        assertTrue(TestHost.idleUntil(() -> high.getVisibility() == View.VISIBLE));
        assertEquals("今日优质订单：0/10单", high.getText().toString());
        assertEquals("会员服务：信贷经理月度会员", ((TextView) after.findViewById(R.id.member_type)).getText().toString());

        MemberServiceHistoryPagerActivity history = Robolectric.buildActivity(MemberServiceHistoryPagerActivity.class).setup().get();
        Fragment page = history.getSupportFragmentManager().getFragments().get(0);
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.service_history_refresh_list)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("金额：99.00", ((TextView) row.findViewById(R.id.tv_real_price)).getText().toString());
        assertEquals("信贷经理月度会员", ((TextView) row.findViewById(R.id.tv_service_type)).getText().toString());
    }
}
