package com.fenvaza.mill.ui.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.PopupWindow;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.DialogLoginActivity;
import com.fenvaza.mill.ui.ScreenSteps;
import com.fenvaza.mill.ui.RouterActivity;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

/** The home tab's server-configured modules. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    private HomeActivity openHome() {
        Intent intent = new Intent(app, HomeActivity.class);
        intent.putExtra(HomeActivity.KEY_TAB_TITLE, "首页");
        intent.putExtra(HomeActivity.KEY_TAB_TRACK_VALUE, "sy");
        HomeActivity home = (HomeActivity) ScreenSteps.start(HomeActivity.class, intent);
        LinearLayout content = (LinearLayout) home.findViewById(R.id.ll_content);
        assertTrue(TestHost.idleUntil(() -> content.getChildCount() > 0
                && ScreenSteps.texts(content).contains("闪电借")));
        return home;
    }

    @Test
    public void modulesOfTheHomeTabAreStackedAndTheirEntriesOpenTheRouter() {
        // the home tab as the main frame embeds it (tab 1 comes first)
        TestHost.allowEmbeddedActivities(app);
        com.fenvaza.mill.ui.FrameActivity frame = (com.fenvaza.mill.ui.FrameActivity)
                ScreenSteps.start(com.fenvaza.mill.ui.FrameActivity.class, new Intent(app, com.fenvaza.mill.ui.FrameActivity.class));
        HomeActivity home = (HomeActivity) frame.getLocalActivityManager().getCurrentActivity();
        LinearLayout content = (LinearLayout) home.findViewById(R.id.ll_content);
        assertTrue(TestHost.idleUntil(() -> ScreenSteps.texts(content).contains("闪电借")));
        assertTrue(ScreenSteps.texts(frame.findViewById(R.id.frame_content)).contains("闪电借"));
        // the nine modules of tab 1 in the server's order, each with its own data
        assertEquals(9, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof ModuleBanner);
        assertTrue(content.getChildAt(4) instanceof ModuleHotLoanPlatform);
        assertTrue(TestHost.idleUntil(() -> ScreenSteps.texts(content).contains("第一次网上借款要注意什么")
                && ScreenSteps.texts(content).contains("信用卡账单日与还款日")));
        assertTrue(ScreenSteps.texts(content).contains("借款计算器"));
        assertTrue(ScreenSteps.texts(content).toString().contains("在线人数: "));

        ScreenSteps.nextStarted(app);
        ((View) ScreenSteps.viewWithText(content, "贷款大全").getParent()).performClick();
        Intent router = ScreenSteps.nextStarted(app);
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("iouapp://loanbook_type", router.getStringExtra(RouterActivity.TARGET));

        // "我的申请" needs a login: a logged-out tap opens the login dialog instead
        ((View) ScreenSteps.viewWithText(content, "我的申请").getParent()).performClick();
        assertEquals(DialogLoginActivity.class.getName(), ScreenSteps.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void aHotPlatformTapOpensItsPage() {
        LinearLayout content = (LinearLayout) openHome().findViewById(R.id.ll_content);
        android.support.v7.widget.RecyclerView hot = (android.support.v7.widget.RecyclerView)
                content.getChildAt(4).findViewById(R.id.rv_hot_platform_list);
        Shadows.shadowOf(app).clearNextStartedActivities();
        hot.getChildAt(0).performClick();
        Intent router = ScreenSteps.nextStarted(app);
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("https://www.loanapp.example/lp/1.html", router.getStringExtra(RouterActivity.TARGET));
    }

    @Test
    public void pullDownReloadsTheModulesWithoutStackingThemTwice() {
        HomeActivity home = openHome();
        LinearLayout content = (LinearLayout) home.findViewById(R.id.ll_content);
        View first = content.getChildAt(0);
        ScreenSteps.drag(home.findViewById(R.id.pull_refresh), 10, 500);
        assertTrue(TestHost.idleUntil(() -> content.getChildCount() > 0 && content.getChildAt(0) != first));
        assertNotSame(first, content.getChildAt(0));
        assertEquals(9, content.getChildCount());
    }

    @Test
    public void pullUpLoadsTheNextPageOfTheLastModule() {
        HomeActivity home = openHome();
        LinearLayout content = (LinearLayout) home.findViewById(R.id.ll_content);
        assertTrue(content.getChildAt(8) instanceof ModuleLoanIntro);
        android.support.v7.widget.RecyclerView intro = (android.support.v7.widget.RecyclerView)
                content.getChildAt(8).findViewById(R.id.recycler_view);
        assertTrue(TestHost.idleUntil(() -> intro.getAdapter() != null && intro.getAdapter().getItemCount() == 10));
        assertTrue(TestHost.idleUntilAnswered());

        com.handmark.pulltorefresh.library.PullToRefreshScrollView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshScrollView) home.findViewById(R.id.pull_refresh);
        pull.getRefreshableView().fullScroll(View.FOCUS_DOWN);
        assertTrue(TestHost.idleUntilAnswered());
        ScreenSteps.drag(pull, 500, 10);
        // rows 10 and 11 of the twelve articles are appended
        assertTrue(TestHost.idleUntil(() -> intro.getAdapter().getItemCount() == 12));
        assertTrue(TestHost.idleUntil(() -> ScreenSteps.texts(intro).contains("提前还款划算吗")));
    }

    @Test
    public void anUnreachableServerShowsTheRetryPanelWhoseTapLoadsTheModules() {
        SharedPreferencesUtils.setIpConfig(app, "http://127.0.0.1:1/");
        com.fenvaza.mill.logic.URLs.HOST = "http://127.0.0.1:1/iou-site/api/";
        Intent intent = new Intent(app, HomeActivity.class);
        HomeActivity home = (HomeActivity) ScreenSteps.start(HomeActivity.class, intent);
        View failed = home.findViewById(R.id.rl_connect_failed);
        assertTrue(TestHost.idleUntil(() -> failed.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, home.findViewById(R.id.pull_refresh).getVisibility());

        TestHost.useBackend(app);
        failed.performClick();
        LinearLayout content = (LinearLayout) home.findViewById(R.id.ll_content);
        assertTrue(TestHost.idleUntil(() -> content.getChildCount() == 9));
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pull_refresh).getVisibility());
    }

    @Test
    public void theDailyPictureIsFetchedOnlyForALoggedInUserAndOncePerShowing() throws Exception {
        openHome();
        assertTrue(TestHost.idleUntilAnswered());
        assertTrue(SharedPreferencesUtils.getDailyActivityJsonString(app).isEmpty());

        TestHost.logIn(app, TestHost.newMobile());
        assertTrue(SharedPreferencesUtils.checkCouldShowDailyActivity(app));
        openHome();
        assertTrue(TestHost.idleUntil(() -> !SharedPreferencesUtils.getDailyActivityJsonString(app).isEmpty()));
        JSONObject daily = new JSONObject(SharedPreferencesUtils.getDailyActivityJsonString(app));
        assertEquals("iouapp://recommend_type", daily.getString("target_url"));
        // the showing is recorded, so the next resume does not pop it up again
        assertFalse(SharedPreferencesUtils.checkCouldShowDailyActivity(app));
    }

    @Test
    public void theLoanBookFilterKeepsItsBackdropOnEveryOpening() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleLoanBook book = new ModuleLoanBook(page, "sy", "book");
        page.setContentView(book);
        assertTrue(TestHost.idleUntilAnswered());
        View category = book.findViewById(R.id.tv_select);
        category.performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View backdrop = popup.getContentView().findViewById(R.id.tv_bg);
        assertEquals(View.VISIBLE, backdrop.getVisibility());
        // tapping the dimmed backdrop closes the filter; the next opening has it again
        backdrop.performClick();
        assertFalse(popup.isShowing());
        category.performClick();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, backdrop.getVisibility());
    }

    @Test
    public void pickingAnotherIdentityReloadsTheLoanBookRows() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleLoanBook book = new ModuleLoanBook(page, "sy", "book");
        page.setContentView(book);
        ListView rows = book.findViewById(R.id.ll_list);
        assertTrue(TestHost.idleUntil(() -> rows.getChildCount() > 0));
        book.findViewById(R.id.tv_select).performClick();
        GridView grid = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridviews);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // a tap on a row while the rows of the new identity are on their way
        ScreenSteps.drag(rows, 10, 10);
        assertTrue(TestHost.idleUntilAnswered());
        assertEquals("上班族", ((TextView) book.findViewById(R.id.tv_select)).getText().toString());
    }
}
