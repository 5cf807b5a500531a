package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.daldetec.loan.v3.service.EntranceProxyService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Categories, filtered platform list, recommended groups, platforms of one category. */
@RunWith(RobolectricTestRunner.class)
public class PlatformListTest {

    private ApplicationController app;

    @Before
    public void setUp() {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        ConstantUtils.city = "";
    }

    private static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static boolean named(List<String> rows, String... names) {
        if (rows.size() != names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (!rows.get(i).contains(names[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void categoryTapOpensThePlatformsOfThatCategory() {
        IouRecommandListAc screen = Robolectric.buildActivity(IouRecommandListAc.class).setup().get();
        ListView rows = list(screen, R.id.ll_list);
        assertTrue(TestHost.idleUntil(() -> RowsAndRecords.rows(rows).size() == 3));
        assertEquals(Arrays.asList("上班族|", "学生|", "个体户|"), RowsAndRecords.rows(rows));

        rows.getAdapter().getView(2, null, rows).findViewById(R.id.rl_recommand_item).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IouRecommandListAce.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void pullingTheCategoryListDownReloadsItAndEndsTheSpinner() {
        // ODDITIES (d)7: the pull had no listener and "正在刷新..." never ended
        IouRecommandListAc screen = Robolectric.buildActivity(IouRecommandListAc.class).setup().visible().get();
        PullToRefreshListView pull = screen.findViewById(R.id.ll_list);
        assertTrue(TestHost.idleUntil(() -> RowsAndRecords.rows(pull.getRefreshableView()).size() == 3));
        View header = pull.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 800, 0));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(TestHost.idleUntil(() -> header.getVisibility() == View.GONE));
        assertEquals(3, RowsAndRecords.rows(pull.getRefreshableView()).size());
    }

    @Test
    public void platformListIsFilteredByCategoryAmountAndCityAndOpensThePlatformPage() {
        SharedPreferencesUtils.saveSelectedCity(app, app.getPackageName(), "广州市");
        Intent intent = new Intent(app, IouRecommandListAce.class).putExtra("id", "1").putExtra("name", "上班族");
        IouRecommandListAce screen = Robolectric.buildActivity(IouRecommandListAce.class, intent).setup().visible().get();
        // first visit: the intro page opens once
        assertEquals(BorrowMoneyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ListView rows = list(screen, R.id.ll_list);
        // 信用钱包 serves only 上海市 / 北京市
        assertTrue(TestHost.idleUntil(() -> named(RowsAndRecords.rows(rows), "闪电借", "快易花", "轻松借")));
        assertTrue(RowsAndRecords.rows(rows).get(0).contains("0.05% 起"));
        assertEquals("上班族", ((android.widget.TextView) screen.findViewById(R.id.tv_select)).getText().toString());

        // the amount filter: 10000元以上
        screen.findViewById(R.id.ll_select_amount).performClick();
        PopupWindow popup = ReflectionHelpers.getField(screen, "mPopWindow");
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.gridviews);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertTrue(TestHost.idleUntil(() -> named(RowsAndRecords.rows(rows), "快易花", "轻松借")));
        assertEquals("10000元以上", ((android.widget.TextView) screen.findViewById(R.id.tv_select_amount)).getText().toString());

        rows.performItemClick(null, 1, 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.loanapp.example/lp/2.html", web.getStringExtra("url"));
    }

    @Test
    public void recommendedGroupOpensItsPlatformsWithoutTheFilterBar() {
        HelpRecommendActivity screen = Robolectric.buildActivity(HelpRecommendActivity.class).setup().get();
        ListView groups = screen.findViewById(R.id.lv_recommend);
        assertTrue(TestHost.idleUntil(() -> RowsAndRecords.rows(groups).size() == 3));
        assertEquals("学生|凭学籍即可申请|", RowsAndRecords.rows(groups).get(1));

        groups.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("jumpid"));
        IouRecommandListAce platforms = Robolectric.buildActivity(IouRecommandListAce.class, next).setup().get();
        assertEquals("学生贷款", platforms.getActionBar().getTitle());
        assertEquals(View.GONE, platforms.findViewById(R.id.ace_title).getVisibility());
        ListView rows = list(platforms, R.id.ll_list);
        assertTrue(TestHost.idleUntil(() -> named(RowsAndRecords.rows(rows), "快易花", "轻松借")));
    }

    @Test
    public void platformsOfOneRecommendCategoryAreRequestedAndShown() {
        // ODDITIES (d)32: the screen never asked for its list
        Intent intent = new Intent(app, RecommandPlatForm.class).putExtra("id", "3").putExtra("name", "个体户");
        RecommandPlatForm screen = Robolectric.buildActivity(RecommandPlatForm.class, intent).setup().get();
        ListView rows = list(screen, R.id.ll_home_iou_refreshListView);
        assertTrue(TestHost.idleUntil(() -> named(RowsAndRecords.rows(rows), "闪电借", "快易花", "轻松借")));
    }

    @Test
    public void platform16IsHandedToTheLoanSdkInsteadOfAWebPage() {
        Intent intent = new Intent(app, IouRecommandListAce.class).putExtra("jumpid", "2").putExtra("desc", "学生贷款");
        IouRecommandListAce screen = Robolectric.buildActivity(IouRecommandListAce.class, intent).setup().get();
        shadowOf(screen).getNextStartedActivity();
        ListView rows = list(screen, R.id.ll_list);
        assertTrue(TestHost.idleUntil(() -> named(RowsAndRecords.rows(rows), "快易花", "轻松借")));
        rows.performItemClick(null, 2, 2);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(EntranceProxyService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        // ThirdPartyPlatform, started by no class, does the same at once
        ThirdPartyPlatform third = Robolectric.buildActivity(ThirdPartyPlatform.class).setup().get();
        assertEquals(EntranceProxyService.class.getName(), shadowOf(third).getNextStartedService().getComponent().getClassName());
    }
}
