package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.http.response.model.TabbarItemResponse;
import com.fenvaza.mill.ui.enums.FrameShowTabTypeEnum;
import com.fenvaza.mill.ui.mainmodule.HomeActivity;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launch, first-run guide, main frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        TestHost.allowEmbeddedActivities(app);
    }

    private String savedTabbar() {
        return SharedPreferencesUtils.getTabbarLayoutJsonString(app, app.getPackageName());
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashSavesTheServersTabbarAndOpensTheGuideOnFirstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(TestHost.idleUntil(() -> !savedTabbar().isEmpty()));
        List<Integer> tabs = new ArrayList<Integer>();
        for (TabbarItemResponse item : JSON.parseArray(savedTabbar(), TabbarItemResponse.class)) {
            tabs.add(item.tab_id);
        }
        assertEquals("[1, 2, 11, 12, 4]", tabs.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSkipGoesStraightToTheFrameOnceTheGuideWasClosed() {
        Utility.saveCloseGuid(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        splash.findViewById(R.id.splash_finish).performClick();

        assertEquals(FrameActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
        // the fade-in still ends afterwards and starts nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }

    @Test
    public void tappingTheLastGuidePageStoresGuideClosedAndOpensTheFrame() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);

        ((View) welcome.findViewById(R.id.gif_2).getParent()).performClick();

        assertTrue(Utility.isCloseGuid(app));
        assertEquals(FrameActivity.class.getName(), nextStarted());
    }

    @Test
    public void frameShowsTheSavedTabsInOrderAndOpensTheRequestedTab() {
        SharedPreferencesUtils.saveTabbarLayoutJsonString(app, app.getPackageName(),
                "[{\"tab_id\":12,\"tab_name\":\"资讯\"},{\"tab_id\":1,\"tab_name\":\"首页\"}]");
        Intent intent = new Intent(app, FrameActivity.class).putExtra(FrameShowTabTypeEnum.KEY, FrameShowTabTypeEnum.HOME.type);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();

        LinearLayout tabs = (LinearLayout) frame.findViewById(R.id.frame_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("资讯", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("首页", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);

        tabs.getChildAt(0).performClick();
        assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof ActivityNewsActivity);
    }

    @Test
    public void frameWithoutASavedLayoutShowsEveryTabAndMapsTheMineTypeToTheMineTab() {
        Intent intent = new Intent(app, FrameActivity.class).putExtra(FrameShowTabTypeEnum.KEY, FrameShowTabTypeEnum.MINE.type);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();

        assertEquals(6, ((LinearLayout) frame.findViewById(R.id.frame_tabs)).getChildCount());
        assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof NewMenuActivity);
    }
}
