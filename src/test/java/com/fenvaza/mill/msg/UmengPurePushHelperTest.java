package com.fenvaza.mill.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.SplashActivity;
import com.fenvaza.mill.ui.TrustActivity;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UmengPurePushHelperTest {

    private final ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

    private static UMessage message(String... keyValues) {
        UMessage msg = new UMessage();
        for (int i = 0; i < keyValues.length; i += 2) {
            msg.extra.put(keyValues[i], keyValues[i + 1]);
        }
        return msg;
    }

    /** Hands a tapped notification to the handler ApplicationController gave the push SDK. */
    private void tapNotification(UMessage msg) {
        UmengNotificationClickHandler click = ReflectionHelpers.getField(PushAgent.getInstance(app), "notificationClickHandler");
        click.dealWithCustomAction(app, msg);
    }

    @Test
    public void pushInTheForegroundShowsTheDialogAndItsConfirmOpensThePage() {
        Activity current = Robolectric.buildActivity(TrustActivity.class).setup().get();
        UmengMessageHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "messageHandler");
        handler.dealWithCustomMessage(app, message("title", "还款提醒", "content", "明天还款", "msg_event", "1",
                "url", "http://127.0.0.1/h5/notice.html"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("还款提醒", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        TextView confirm = (TextView) dialog.findViewById(android.R.id.button1);
        assertEquals("前往查看", confirm.getText().toString());
        confirm.performClick();

        assertTrue(!dialog.isShowing());
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/notice.html", next.getStringExtra("url"));
    }

    @Test
    public void tappedNotificationOpensTheTargetOfItsEvent() {
        tapNotification(message("msg_event", "7", "id", "12"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyPlatformDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY));

        // a route event without a target opens nothing; an unknown event starts the app
        tapNotification(message("msg_event", "9"));
        assertNull(shadowOf(app).getNextStartedActivity());
        tapNotification(message("msg_event", "8"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
