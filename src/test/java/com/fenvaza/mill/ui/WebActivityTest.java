package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ShareWechatUtils;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.HomeBackendPeek;

/** The in-app browser, its H5 bridge and the application record. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        ApplicationController.plat_id = "";
    }

    private WebActivity openPlatformPage(String lpId) {
        Intent intent = new Intent(app, WebActivity.class);
        intent.putExtra("url", URLs.getIpHost() + "h5/iou/cooperatePlatform/platformDetail.html?lp_id=" + lpId);
        return (WebActivity) ScreenSteps.start(WebActivity.class, intent);
    }

    private static ShareWechatUtils bridge(WebActivity web) {
        WebView webView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) web.findViewById(R.id.wv_agreement)).getRefreshableView();
        return (ShareWechatUtils) shadowOf(webView).getJavascriptInterface("shareWechatUtils");
    }

    /** The H5 page names its platform, the user presses Back and answers the question. */
    private Dialog leaveAfterApplying(WebActivity web, String lpId) {
        bridge(web).ApplyPlatId(lpId);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否完成了申请?", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        return dialog;
    }

    @Test
    public void leavingAPlatformPageAsAppliedRecordsTheApplication() {
        String mobile = TestHost.newMobile();
        TestHost.logIn(app, mobile);
        String userId = Utility.getAccount(app).getUserId();
        WebActivity web = openPlatformPage("1");
        WebView webView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) web.findViewById(R.id.wv_agreement)).getRefreshableView();
        assertEquals(URLs.getIpHost() + "h5/iou/cooperatePlatform/platformDetail.html?lp_id=1", shadowOf(webView).getLastLoadedUrl());

        Dialog dialog = leaveAfterApplying(web, "1");
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(web::isFinishing));

        assertEquals(1, HomeBackendPeek.applications(TestHost.server(), userId, "1").size());
        assertEquals("", ApplicationController.plat_id);
        assertTrue(SharedPreferencesUtils.hasNewMyApply(app, userId));
        assertEquals(1, SharedPreferencesUtils.getNeedEvaluteConditionAmount(app));
    }

    @Test
    public void justLookingRecordsNothingAndTheFifthApplicationAsksForARating() {
        TestHost.logIn(app, TestHost.newMobile());
        String userId = Utility.getAccount(app).getUserId();
        WebActivity web = openPlatformPage("2");
        leaveAfterApplying(web, "2").findViewById(android.R.id.button2).performClick();
        assertTrue(web.isFinishing());
        assertTrue(TestHost.idleUntilAnswered());
        assertTrue(HomeBackendPeek.applications(TestHost.server(), userId, "2").isEmpty());
        assertEquals("", ApplicationController.plat_id);

        for (int i = 1; i <= 5; i++) {
            ScreenSteps.nextStarted(app);
            WebActivity page = openPlatformPage("2");
            leaveAfterApplying(page, "2").findViewById(android.R.id.button1).performClick();
            assertTrue(TestHost.idleUntil(page::isFinishing));
            Intent next = ScreenSteps.nextStarted(app);
            if (i < 5) {
                assertNull(next);
            } else {
                assertEquals(NeedEvaluateDialogActivity.class.getName(), next.getComponent().getClassName());
            }
        }
        assertEquals(5, HomeBackendPeek.applications(TestHost.server(), userId, "2").size());
    }

    @Test
    public void anUnknownPlatformIsRefusedWithTheServersMessage() {
        WebActivity web = openPlatformPage("999");
        leaveAfterApplying(web, "999").findViewById(android.R.id.button1).performClick();
        assertTrue(TestHost.idleUntil(() -> "平台不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(web.isFinishing());
        assertEquals(0, SharedPreferencesUtils.getNeedEvaluteConditionAmount(app));
    }

    @Test
    public void bridgeCallsAndKeysBehaveWhileLoggedOut() {
        WebActivity web = openPlatformPage("1");
        ShareWechatUtils h5 = bridge(web);
        ScreenSteps.nextStarted(app);

        // another user's profile opens as a page, also with nobody logged in
        h5.openProfile("42");
        Intent profile = ScreenSteps.nextStarted(app);
        assertEquals(WebActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(URLs.getIpHost() + "h5/iou/other_user_info.html?uid=42", profile.getStringExtra("url"));

        // a user without real name is told why nothing happens
        h5.toZhongchou();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("为了确保您的账户安全，请先完成实名认证", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());

        // a router target from the page goes through RouterActivity
        h5.redirect("iouapp://recommend_type");
        assertEquals("iouapp://recommend_type", ScreenSteps.nextStarted(app).getStringExtra(RouterActivity.TARGET));

        // keys other than Back keep their default handling; Back with no platform just closes
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void anH5FileInputOpensTheImageChooser() {
        WebActivity web = openPlatformPage("1");
        WebView webView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) web.findViewById(R.id.wv_agreement)).getRefreshableView();
        ScreenSteps.nextStarted(app);
        boolean handled = shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        assertTrue(handled);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(content);
        assertEquals("image/*", content.getType());
    }
}
