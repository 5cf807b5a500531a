package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My applications in four tabs, the empty-tab recommendations, and the status change of one application. */
@RunWith(RobolectricTestRunner.class)
public class MyApplyTest {

    private static View tab(MyApplyActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && type.equals(f.getArguments().getString("TYPE"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static List<String> rows(View tab) {
        return RowsAndRecords.rows(((PullToRefreshListView) tab.findViewById(R.id.platfrom_refresh_list)).getRefreshableView());
    }

    @Test
    public void applicationsAreListedByStatusAndAChangedStatusMovesThemToAnotherTab() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        String userId = TestHost.logIn(app, "13800008001").getUserId();
        String applying = RowsAndRecords.seedApplication(userId, "1", null);
        RowsAndRecords.seedApplication(userId, "2", "2");

        MyApplyActivity screen = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        View all = tab(screen, "5"), inProgress = tab(screen, "1"), failed = tab(screen, "3");
        assertTrue(TestHost.idleUntil(() -> rows(all).size() == 2 && rows(inProgress).size() == 1));
        assertTrue(rows(all).get(0).startsWith("快易花|") && rows(all).get(0).contains("已到账"));
        assertTrue(rows(all).get(1).startsWith("闪电借|") && rows(all).get(1).contains("申请中"));

        // an empty tab offers the test page and the platforms not applied to yet
        RecyclerView recommend = failed.findViewById(R.id.recycler_recommend);
        assertTrue(TestHost.idleUntil(() -> recommend.getAdapter() != null));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("暂无记录, 去测一测你的身价>>", ((TextView) failed.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals(2, recommend.getAdapter().getItemCount());

        ListView list = ((PullToRefreshListView) inProgress.findViewById(R.id.platfrom_refresh_list)).getRefreshableView();
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(applying, open.getStringExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY));

        ApplyPlatformDetailActivity detail = Robolectric.buildActivity(ApplyPlatformDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.tv_apply_status);
        assertTrue(TestHost.idleUntil(() -> "申请中".equals(status.getText().toString())));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_status_paid_off).getVisibility());
        detail.findViewById(R.id.tv_status_failed).performClick();
        assertTrue(TestHost.idleUntil(() -> "未借到".equals(status.getText().toString())));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // RefreshApplyListEvent reloads the tabs
        assertTrue(TestHost.idleUntil(() -> rows(failed).size() == 1 && rows(inProgress).isEmpty()));
        assertTrue(rows(failed).get(0).startsWith("闪电借|"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.platfrom_refresh_list).getVisibility());
    }

    @Test
    public void anotherUsersApplicationsAreNotListed() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        String other = TestHost.logIn(app, "13800008004").getUserId();
        RowsAndRecords.seedApplication(other, "3", null);
        TestHost.logIn(app, "13800008005").getUserId();

        MyApplyActivity screen = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        View all = tab(screen, "5");
        RecyclerView recommend = all.findViewById(R.id.recycler_recommend);
        assertTrue(TestHost.idleUntil(() -> recommend.getAdapter() != null));
        assertTrue(rows(all).isEmpty());
        // every platform is still open to this user
        assertEquals(4, recommend.getAdapter().getItemCount());
    }

    @Test
    public void aRecommendedPlatformOfAnEmptyTabOpensItsPage() {
        TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        MyApplyActivity screen = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        RecyclerView recommend = tab(screen, "5").findViewById(R.id.recycler_recommend);
        assertTrue(TestHost.idleUntil(() -> recommend.getChildCount() > 0));
        recommend.getChildAt(0).performClick();
        Intent router = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("https://www.loanapp.example/lp/1.html", router.getStringExtra(RouterActivity.TARGET));
    }
}
