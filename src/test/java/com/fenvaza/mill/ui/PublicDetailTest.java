package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapTest;
import com.fenvaza.mill.ui.activities.loanManager.ApplyManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A loan order's detail, taken by a loan manager. */
@RunWith(RobolectricTestRunner.class)
public class PublicDetailTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
        menusAsTheActionBarMakesThem();
    }

    /**
     * Host fix-up: on a device the action bar builds the options menu once onCreate has run, before any reply;
     * this host never builds it, so it is built here at the same moment.
     */
    static void menusAsTheActionBarMakesThem() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    static PublicDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicDetailActivity.class);
        intent.putExtra("id", id);
        PublicDetailActivity detail = Robolectric.buildActivity(PublicDetailActivity.class, intent).setup().get();
        TextView money = detail.findViewById(R.id.tv_money);
        assertTrue(TestHost.idleUntil(() -> money.getText().length() > 0));
        return detail;
    }

    /** The manager takes the order from its detail: "立即抢单", then confirm. */
    public static PublicDetailActivity take(String id) {
        PublicDetailActivity detail = open(id);
        Button grab = detail.findViewById(R.id.btn_addd);
        assertEquals("立即抢单", grab.getText().toString());
        grab.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(() -> detail.findViewById(R.id.btn_see_more).getVisibility() == View.VISIBLE));
        return detail;
    }

    @Test
    public void aManagerTakesTheOrderAndThenSeesThePhoneAndCanStarIt() {
        String id = SquareMapTest.publish(31.2, 121.4, "上海");
        String borrowerMobile = com.fenvaza.mill.utils.Utility.getAccount(RuntimeEnvironment.getApplication()).getMobile();
        ApplyManagerTest.becomeManager();

        PublicDetailActivity before = open(id);
        assertEquals("1-5万", ((TextView) before.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) before.findViewById(R.id.tv_mobile)).getText().toString().contains("****"));

        PublicDetailActivity detail = take(id);
        assertEquals("获取成功，请尽快联系哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("客户跟踪", ((Button) detail.findViewById(R.id.btn_see_more)).getText().toString());
        assertEquals("手机号码：" + borrowerMobile, ((TextView) detail.findViewById(R.id.tv_mobile)).getText().toString());

        detail.findViewById(R.id.iv_phone).performClick();
        Intent phone = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(borrowerMobile, phone.getStringExtra("Phone"));
        DialogPhoneActivity dialog = Robolectric.buildActivity(DialogPhoneActivity.class, phone).setup().get();
        dialog.findViewById(R.id.know).performClick();
        assertEquals(borrowerMobile, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.public_detail_store);
        assertTrue(TestHost.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTakenOrderIsClosedToOtherManagers() {
        String id = SquareMapTest.publish(31.3, 121.5, "上海");
        ApplyManagerTest.becomeManager();
        take(id);

        ApplyManagerTest.becomeManager();
        PublicDetailActivity other = open(id);
        Button grab = other.findViewById(R.id.btn_addd);
        assertEquals("已被抢单", grab.getText().toString());
        assertFalse(grab.isEnabled());
    }

    @Test
    public void anOrdinaryOrderCostsOneOfTheDaysThreeAndTheFourthAsksToBuyTheService() {
        String[] ids = new String[4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = SquareMapTest.publish(30 + i, 120, "城" + i);
        }
        ApplyManagerTest.becomeManager();
        for (int i = 0; i < 3; i++) {
            take(ids[i]);
        }
        PublicDetailActivity fourth = open(ids[3]);
        fourth.findViewById(R.id.btn_addd).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // the server's "410606" offers the member service instead of the phone
        assertTrue(TestHost.idleUntil(() -> "您的积分不足，开通会员服务后可继续获取客户".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(com.fenvaza.mill.ui.activities.loanManager.LoanManagerMemberServiceActivity.class.getName(),
                shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());
        assertEquals("立即抢单", ((Button) fourth.findViewById(R.id.btn_addd)).getText().toString());
    }
}
