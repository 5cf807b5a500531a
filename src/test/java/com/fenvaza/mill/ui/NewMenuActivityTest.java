package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab's header and server-defined menu. */
@RunWith(RobolectricTestRunner.class)
public class NewMenuActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    private NewMenuActivity open() {
        NewMenuActivity mine = (NewMenuActivity) ScreenSteps.start(NewMenuActivity.class, new Intent(app, NewMenuActivity.class));
        RecyclerView menu = (RecyclerView) mine.findViewById(R.id.recycler_mine);
        assertTrue(TestHost.idleUntil(() -> menu.getAdapter() != null && menu.getChildCount() > 0
                && ScreenSteps.viewWithText(menu, "设置") != null));
        return mine;
    }

    /** The menu row whose label is title. */
    static View row(NewMenuActivity mine, String title) {
        View label = ScreenSteps.viewWithText(mine.findViewById(R.id.recycler_mine), title);
        View row = label;
        while (row.getParent() != mine.findViewById(R.id.recycler_mine)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aLoggedInUserSeesTheHeaderAndTheServerMenuWithItsRedDots() {
        String mobile = TestHost.newMobile();
        TestHost.logIn(app, mobile);
        String userId = Utility.getAccount(app).getUserId();
        SharedPreferencesUtils.saveHasNewMyApply(app, userId, true);

        NewMenuActivity mine = open();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals("用户" + mobile.substring(7), ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(mobile, ((TextView) mine.findViewById(R.id.tv_mobile)).getText().toString());
        // two groups of four entries, each group followed by a spacer row
        assertEquals(10, ((RecyclerView) mine.findViewById(R.id.recycler_mine)).getAdapter().getItemCount());

        View apply = row(mine, "我的申请");
        assertEquals(View.VISIBLE, apply.findViewById(R.id.image_point).getVisibility());
        assertEquals(View.GONE, row(mine, "信用资料").findViewById(R.id.image_point).getVisibility());

        ScreenSteps.nextStarted(app);
        apply.performClick();
        Intent router = ScreenSteps.nextStarted(app);
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("iouapp://myapply", router.getStringExtra(RouterActivity.TARGET));
        assertEquals(View.GONE, apply.findViewById(R.id.image_point).getVisibility());
        assertFalse(SharedPreferencesUtils.hasNewMyApply(app, userId));

        row(mine, "设置").performClick();
        assertEquals("iouapp://mine_config", ScreenSteps.nextStarted(app).getStringExtra(RouterActivity.TARGET));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginByEntriesThatNeedIt() {
        NewMenuActivity mine = open();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_user_info).getVisibility());
        ScreenSteps.nextStarted(app);

        row(mine, "我的申请").performClick();
        assertEquals(DialogLoginActivity.class.getName(), ScreenSteps.nextStarted(app).getComponent().getClassName());
        // customer service needs no login: it goes to the router
        row(mine, "在线客服").performClick();
        assertEquals("iouapp://customer_service", ScreenSteps.nextStarted(app).getStringExtra(RouterActivity.TARGET));
        mine.findViewById(R.id.ll_profile).performClick();
        assertEquals(LoginActivity.class.getName(), ScreenSteps.nextStarted(app).getComponent().getClassName());
    }
}
