package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.post;
import static com.fenvaza.mill.ui.LoginTest.logIn;
import static com.fenvaza.mill.ui.LoginTest.register;
import static com.fenvaza.mill.ui.LoginTest.text;
import static com.fenvaza.mill.ui.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.HeaderIcon;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.HomeBackendPeek;

/** Settings and logout, password menu, repayment reminder, own profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private ApplicationController app;
    private String mobile;

    @Before
    public void setUp() {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        mobile = register("abc123");
        logIn(mobile, "abc123");
    }

    // ---------------------------------------------------------------- settings and logout

    /** Starts the app as Android does: the launcher's splash, skipped, opens the frame, which asks for the init data. */
    private FrameActivity start() {
        Utility.saveCloseGuid(app);
        TestHost.allowEmbeddedActivities(app);
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash_finish).performClick();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(TestHost.idleUntilAnswered());
        return frame;
    }

    @Test
    public void settingsShowTheVersionOpenTheEntriesAndLogoutEndsTheSession() {
        start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本：V2.5.3  ", text(settings, R.id.tv_ver));
        settings.findViewById(R.id.ll_update).performClick();
        assertEquals("当前版本是最新版", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.ll_password).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_message_setting).performClick();
        Intent reminder = shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageSettingActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("1", reminder.getStringExtra("tag"));
        settings.findViewById(R.id.ll_about).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("h5/iou/aboutUs.html"));
        settings.findViewById(R.id.ll_black_list).performClick();
        assertEquals(BlackListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        String token = Utility.getAccount(app).getToken();
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(TestHost.idleUntil(settings::isFinishing));
        assertNull(Utility.getAccount(app));
        assertEquals("460001", post("user/get_user_info.json", "token", token).getString("code"));
    }

    @Test
    public void aNewerVersionServedAtStartIsOfferedAndMarkedInSettingsAndTheMineMenu() {
        HomeBackendPeek.serveLatestVersion(TestHost.server(), "2.6.0");
        try {
            FrameActivity frame = start();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本V2.6.0", ((TextView) prompt.findViewById(android.R.id.title)).getText().toString());
            prompt.findViewById(android.R.id.button2).performClick();
            assertTrue(app.isNextUpdate());

            LinearLayout tabs = (LinearLayout) frame.findViewById(R.id.frame_tabs);
            ScreenSteps.viewWithText(tabs, "我的").performClick();
            NewMenuActivity mine = (NewMenuActivity) frame.getLocalActivityManager().getCurrentActivity();
            assertTrue(TestHost.idleUntil(() -> ScreenSteps.viewWithText(mine.findViewById(R.id.recycler_mine), "设置") != null));
            View settingsRow = NewMenuActivityTest.row(mine, "设置");
            assertEquals(View.VISIBLE, settingsRow.findViewById(R.id.image_point).getVisibility());
            settingsRow.performClick();
            assertFalse(app.isNeedUpdate());

            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("最新版本：V2.6.0  ", text(settings, R.id.tv_ver));
            View badge = ((ViewGroup) settings.findViewById(R.id.tv_ver).getParent()).getChildAt(1);
            assertEquals(View.VISIBLE, badge.getVisibility());
            // the user's own check asks the server again and offers the update although it was put off
            settings.findViewById(R.id.ll_update).performClick();
            assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != prompt));
            assertEquals("发现新版本V2.6.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
        } finally {
            HomeBackendPeek.serveLatestVersion(TestHost.server(), "2.5.3");
        }
    }

    // ---------------------------------------------------------------- password menu

    @Test
    public void passwordMenuOpensTheResetAndStoresTheGestureSwitch() {
        Account account = Utility.getAccount(app);
        account.setShowGesture(true);
        Utility.saveAccount(app, account);
        PasswordActivity menu = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_modify_gesture).getVisibility());
        assertEquals("设置交易密码", text(menu, R.id.tv_pay_title));

        menu.findViewById(R.id.ll_modification_password).performClick();
        Intent reset = shadowOf(menu).getNextStartedActivity();
        assertEquals(GetVerificationActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("2", reset.getStringExtra("mType"));

        menu.findViewById(R.id.tb_gesture).performClick();
        assertFalse(Utility.getAccount(app).isShowGesture());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_modify_gesture).getVisibility());
    }

    // ---------------------------------------------------------------- repayment reminder

    @Test
    public void reminderSwitchIsStoredOnTheServerAndInTheAccount() {
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ToggleButton toggle = screen.findViewById(R.id.mTogBtn);
        assertTrue(toggle.isChecked());
        assertEquals("还款日前3天,您会收到提醒哦", text(screen, R.id.tv_remind));

        toggle.performClick();
        assertEquals("不忘记还款,不担心逾期", text(screen, R.id.tv_remind));
        assertTrue(TestHost.idleUntil(() -> !Utility.getAccount(app).isIf_push_schedule()));
        assertEquals("0", userInfo().getString("if_push_schedule"));
    }

    @Test
    public void turningTheReminderOnWithNotificationsOffPromptsForSystemSettings() {
        Account account = Utility.getAccount(app);
        account.setIf_push_schedule(false);
        Utility.saveAccount(app, account);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ((ToggleButton) screen.findViewById(R.id.mTogBtn)).performClick();
        assertEquals("请到设置开启消息通知，才能收到还款提醒", text(screen, R.id.tv_remind));
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(TestHost.idleUntil(() -> Utility.getAccount(app).isIf_push_schedule()));

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        assertTrue(dialog.isFinishing());
    }

    // ---------------------------------------------------------------- own profile

    @Test
    public void profileNicknameIsChangedOnTheServerAndShown() {
        ActivityController<MyProfile_1_0_0_Activity> controller = Robolectric.buildActivity(MyProfile_1_0_0_Activity.class).setup();
        MyProfile_1_0_0_Activity profile = controller.get();
        assertEquals("用户" + mobile.substring(7), text(profile, R.id.tv_nickname));
        assertEquals("未认证", text(profile, R.id.tv_authen));
        assertEquals("未绑定", text(profile, R.id.tv_mail));
        profile.findViewById(R.id.ll_nickname).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(SaveNickName.class.getName(), next.getComponent().getClassName());

        SaveNickName nick = Robolectric.buildActivity(SaveNickName.class, next).setup().get();
        type(nick, R.id.et_nick, "");
        shadowOf(nick).clickMenuItem(R.id.save_photo);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        type(nick, R.id.et_nick, "新昵称");
        shadowOf(nick).clickMenuItem(R.id.save_photo);
        assertTrue(TestHost.idleUntil(nick::isFinishing));
        assertEquals("新昵称", Utility.getAccount(app).getNickname());
        assertEquals("新昵称", userInfo().getString("nick_name"));
        controller.pause().resume();
        assertEquals("新昵称", text(profile, R.id.tv_nickname));
    }

    @Test
    public void croppedAvatarIsUploadedAndBecomesTheHeadPicture() throws IOException {
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HeaderIcon.setImg(Uri.fromFile(picture));
        TailorIconActivity tailor = Robolectric.buildActivity(TailorIconActivity.class,
                new Intent(app, TailorIconActivity.class).putExtra("icon", "Head")).setup().visible().get();
        TestHost.idleUntil(() -> true);
        shadowOf(tailor).clickMenuItem(R.id.menu_head_save);
        assertTrue(TestHost.idleUntil(tailor::isFinishing));

        String head = userInfo().getString("head_pic");
        assertTrue(head, head.endsWith(".png"));
        assertEquals(head, Utility.getAccount(app).getHeadPic());
    }

    private JSONObject userInfo() {
        JSONObject reply = post("user/get_user_info.json", "token", Utility.getAccount(app) == null ? "" : Utility.getAccount(app).getToken());
        assertEquals("1", reply.getString("code"));
        return reply.getJSONObject("data").getJSONObject("detail");
    }
}
