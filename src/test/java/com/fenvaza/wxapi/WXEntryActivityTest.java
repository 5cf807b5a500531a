package com.fenvaza.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.NewMenuActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.utils.ShareWechatUtils;
import com.fenvaza.mill.view.SendWeiQuan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

    private static View rowWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup && rowWithText((ViewGroup) child, text) != null) {
                return child;
            }
        }
        return null;
    }

    private static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void shareFromTheMineMenuWithoutWeChatShowsTheAppsAlert() {
        TestHost.useBackend(app);
        NewMenuActivity menu = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recycler_mine);
        assertTrue(TestHost.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return rowWithText(list, "分享给好友") != null;
        }));
        rowWithText(list, "分享给好友").performClick();
        SendWeiQuan popup = ReflectionHelpers.getField(menu, "sendWeiQuan");
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.iv_red_new_share_wechat).performClick();
        assertTrue(!popup.isShowing());
        assertTrue(SystemParams.isWeChatShare);
        assertEquals("请确认您的微信APP已安装", alertTitle());
    }

    /** WeChat's callback for a cancelled or denied share is not a login: no authorisation toast. */
    @Test
    public void cancelledShareCallbackClosesWithoutLoginToast() {
        WXEntryActivity.weChatShareQuan(app, "", "t", "");
        for (int errCode : new int[]{-2, -4}) {
            Intent callback = new Intent(app, WXEntryActivity.class).putExtra("errCode", errCode);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).create().get();
            assertTrue(entry.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // a cancelled login still says so
        SystemParams.isWeChatShare = false;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtra("errCode", -2)).create().get();
        assertTrue(entry.isFinishing());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
    }

    /** The H5 bridge's openProfile while logged out opens the other user's page instead of failing. */
    @Test
    public void h5OpenProfileWhileLoggedOutOpensTheUsersPage() {
        TestHost.useBackend(app);
        NewMenuActivity host = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
        new ShareWechatUtils(host, host, null).openProfile("42");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("h5/iou/other_user_info.html?uid=42"));
    }
}
