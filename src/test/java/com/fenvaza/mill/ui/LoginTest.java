package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.newMobile;
import static com.fenvaza.mill.TestHost.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import backend.Main;

/** SMS-code and password login, quick login, WeChat phone link, register, reset password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApplicationController app;

    @Before
    public void setUp() {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    // ---------------------------------------------------------------- SMS-code login

    @Test
    public void smsCodeLoginSavesTheAccountBroadcastsAndCloses() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.tv_verify).performClick();
        Button verify = login.findViewById(R.id.tv_verify);
        assertTrue(TestHost.idleUntil(() -> !verify.isEnabled()));
        assertTrue(verify.getText().toString().endsWith("秒"));

        type(login, R.id.et_password, Main.issuedCode(mobile));
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestHost.idleUntil(login::isFinishing));

        Account account = Utility.getAccount(app);
        assertEquals(mobile, account.getMobile());
        assertEquals("用户" + mobile.substring(7), account.getNickname());
        assertFalse(account.getToken().isEmpty());
        assertTrue(loggedInBroadcast(5));
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndAShortPhone() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "1380000");
        login.findViewById(R.id.tv_verify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.tv_verify).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        String wrong = Main.issuedCode(mobile).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_password, wrong);
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(Utility.getAccount(app));
    }

    @Test
    public void hiddenServerSwitchShowsTheDefaultHostWhenNoneIsSaved() {
        SharedPreferencesUtils.setIpConfig(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "20151010");
        login.findViewById(R.id.tv_verify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView current = dialog.findViewById(R.id.txt_current_ip);
        assertEquals(URLs.getIpHost(), current.getText().toString());
        dialog.dismiss();
    }

    // ---------------------------------------------------------------- password login

    @Test
    public void passwordLoginWithTheRegisteredPasswordLogsInAndCloses() {
        String mobile = register("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.tv_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PassWordsActivity.class.getName(), next.getComponent().getClassName());

        PassWordsActivity passwords = Robolectric.buildActivity(PassWordsActivity.class, next).setup().get();
        assertEquals(mobile, text(passwords, R.id.et_mobile));
        type(passwords, R.id.et_password, "abc123");
        passwords.findViewById(R.id.tv_ok).performClick();
        assertTrue(TestHost.idleUntil(passwords::isFinishing));
        assertEquals(mobile, Utility.getAccount(app).getMobile());
        assertTrue(loggedInBroadcast(5));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAnUnknownPhone() {
        String mobile = register("abc123");
        PassWordsActivity passwords = Robolectric.buildActivity(PassWordsActivity.class).setup().get();
        type(passwords, R.id.et_mobile, mobile);
        type(passwords, R.id.et_password, "abc124");
        passwords.findViewById(R.id.tv_ok).performClick();
        assertTrue(TestHost.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));

        type(passwords, R.id.et_mobile, newMobile());
        passwords.findViewById(R.id.tv_ok).performClick();
        assertTrue(TestHost.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(passwords.isFinishing());
        assertNull(Utility.getAccount(app));
    }

    // ---------------------------------------------------------------- quick login

    @Test
    public void quickLoginFromTheMessagePageRefreshesTheBadgeAndCloses() {
        BlankLoginActivity blank = Robolectric.buildActivity(BlankLoginActivity.class).setup().get();
        blank.findViewById(R.id.blank_login).performClick();
        Intent next = shadowOf(blank).getNextStartedActivity();
        assertEquals(DialogLoginActivity.class.getName(), next.getComponent().getClassName());

        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class, next).setup().get();
        String mobile = newMobile();
        quickLogin(dialog, mobile);
        assertTrue(TestHost.idleUntil(dialog::isFinishing));
        assertEquals(mobile, Utility.getAccount(app).getMobile());
        assertTrue(loggedInBroadcast(7));
    }

    @Test
    public void quickLoginFromTheSquareGuideGoesOnToCreateALoan() {
        GuideManagerDialogActivity guide = Robolectric.buildActivity(GuideManagerDialogActivity.class).setup().get();
        guide.findViewById(R.id.tv_open).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(DialogLoginActivity.class.getName(), next.getComponent().getClassName());

        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class, next).setup().get();
        quickLogin(dialog, newMobile());
        assertTrue(TestHost.idleUntil(() -> {
            Intent started = shadowOf(dialog).peekNextStartedActivity();
            return started != null && CreatePublicIou_Activity.class.getName().equals(started.getComponent().getClassName());
        }));
    }

    @Test
    public void quickLoginFromAnH5LinkOpensTheTargetPage() {
        Intent intent = new Intent(app, DialogLoginActivity.class)
                .putExtra(QuickLoginSourceEnum.KEY, QuickLoginSourceEnum.URL.source)
                .putExtra(QuickLoginSourceEnum.KEY_TARGET_URL, URLs.getIpHost() + "h5/iou/discover/sign.html");
        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class, intent).setup().get();
        quickLogin(dialog, newMobile());
        assertTrue(TestHost.idleUntil(dialog::isFinishing));
        Intent web = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URLs.getIpHost() + "h5/iou/discover/sign.html", web.getStringExtra("url"));
    }

    @Test
    public void quickLoginChecksThePhoneLength() {
        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class).setup().get();
        type(dialog, R.id.et_mobile, "138000000001");
        dialog.findViewById(R.id.tv_verify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- WeChat login and phone link

    @Test
    public void weChatButtonAsksToInstallWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_weixin).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("请确认您的微信APP已安装", ((TextView) alert.findViewById(android.R.id.title)).getText().toString());
        alert.dismiss();
    }

    @Test
    public void newWeChatUserLinksAPhoneAndTheFrameOpens() {
        Intent intent = new Intent(app, MobileActivity.class)
                .putExtra("union_id", "union-" + System.nanoTime())
                .putExtra("access_token", "access")
                .putExtra("open_id", "open");
        MobileActivity mobileScreen = Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
        String mobile = newMobile();
        type(mobileScreen, R.id.et_mobile, mobile);
        mobileScreen.findViewById(R.id.btn_verification).performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));

        type(mobileScreen, R.id.et_verifaction, "000000".equals(Main.issuedCode(mobile)) ? "111111" : "000000");
        mobileScreen.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Utility.getAccount(app));

        type(mobileScreen, R.id.et_verifaction, Main.issuedCode(mobile));
        mobileScreen.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestHost.idleUntil(mobileScreen::isFinishing));
        assertEquals(mobile, Utility.getAccount(app).getMobile());
        assertEquals(FrameActivity.class.getName(), shadowOf(mobileScreen).getNextStartedActivity().getComponent().getClassName());
        // the linked WeChat user now logs in by its union id
        assertEquals("1", post("login_in.json", "login_type", "2", "union_id", intent.getStringExtra("union_id")).getString("code"));
    }

    // ---------------------------------------------------------------- register

    @Test
    public void registerChecksTheCodeThenSetsNicknameAndPassword() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.tv_to_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("mType"));

        GetVerificationActivity step1 = Robolectric.buildActivity(GetVerificationActivity.class, next).setup().get();
        assertEquals("注册", step1.getActionBar().getTitle().toString());
        step1.findViewById(R.id.btn_verification).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        type(step1, R.id.ce_verifaction, Main.issuedCode(mobile));
        type(step1, R.id.cet_new_password, "pass1234");
        step1.findViewById(R.id.tv_next).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(step1).peekNextStartedActivity() != null));
        Intent toRegister = shadowOf(step1).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals(mobile, toRegister.getStringExtra("phone"));

        RegisterActivity step2 = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(step2, R.id.register_nike, "小明");
        type(step2, R.id.ce_set_one_pwd, "pass1234");
        type(step2, R.id.ce_set_two_pwd, "pass1235");
        step2.findViewById(R.id.tv_sure).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        type(step2, R.id.ce_set_two_pwd, "pass1234");
        step2.findViewById(R.id.tv_sure).performClick();
        assertTrue(TestHost.idleUntil(step2::isFinishing));
        assertTrue(step1.isFinishing());
        Account account = Utility.getAccount(app);
        assertEquals(mobile, account.getMobile());
        assertEquals("小明", account.getNickname());
        assertEquals(FrameActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", post("login_in.json", "login_type", "1", "mobile", mobile, "password", "pass1234").getString("code"));
    }

    @Test
    public void registerRefusesAWrongCodeAndAKnownPhone() {
        String mobile = newMobile();
        Intent intent = new Intent(app, GetVerificationActivity.class).putExtra("mType", "1").putExtra("phone", mobile);
        GetVerificationActivity step1 = Robolectric.buildActivity(GetVerificationActivity.class, intent).setup().get();
        step1.findViewById(R.id.btn_verification).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        type(step1, R.id.ce_verifaction, "000000".equals(Main.issuedCode(mobile)) ? "111111" : "000000");
        type(step1, R.id.cet_new_password, "pass1234");
        step1.findViewById(R.id.tv_next).performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(step1).getNextStartedActivity());

        String known = register("abc123");
        type(step1, R.id.ce_mobile, known);
        step1.findViewById(R.id.btn_verification).performClick();
        assertTrue(TestHost.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---------------------------------------------------------------- reset password

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        String mobile = register("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();

        GetVerificationActivity reset = Robolectric.buildActivity(GetVerificationActivity.class, next).setup().get();
        assertEquals("重置密码", reset.getActionBar().getTitle().toString());
        type(reset, R.id.ce_verifaction, requestCode(reset, R.id.btn_verification, mobile));
        type(reset, R.id.cet_new_password, "new12");
        reset.findViewById(R.id.tv_next).performClick();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.cet_new_password, "new123");
        reset.findViewById(R.id.tv_next).performClick();
        assertTrue(TestHost.idleUntil(reset::isFinishing));
        assertEquals("密码重置成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("410003", post("login_in.json", "login_type", "1", "mobile", mobile, "password", "old123").getString("code"));
        assertEquals("1", post("login_in.json", "login_type", "1", "mobile", mobile, "password", "new123").getString("code"));
    }

    @Test
    public void resetFromSecuritySettingsLogsOut() {
        String mobile = register("old123");
        logIn(mobile, "old123");
        Intent intent = new Intent(app, GetVerificationActivity.class).putExtra("mType", "2").putExtra("tag", "1");
        GetVerificationActivity reset = Robolectric.buildActivity(GetVerificationActivity.class, intent).setup().get();
        assertEquals(mobile, text(reset, R.id.ce_mobile));
        type(reset, R.id.ce_verifaction, requestCode(reset, R.id.btn_verification, mobile));
        type(reset, R.id.cet_new_password, "new123");
        reset.findViewById(R.id.tv_next).performClick();
        assertTrue(TestHost.idleUntil(reset::isFinishing));
        assertNull(Utility.getAccount(app));
    }

    @Test
    public void setForgetPasswordChecksBothEntriesThenResets() {
        String mobile = register("old123");
        post("get_verification_code_v2.json", "mobile", mobile, "type", "2", "timestamp", String.valueOf(System.currentTimeMillis()));
        Intent intent = new Intent(app, SetForgetPwdActivity.class).putExtra("phone", mobile).putExtra("mVerifaction", Main.issuedCode(mobile));
        SetForgetPwdActivity screen = Robolectric.buildActivity(SetForgetPwdActivity.class, intent).setup().get();
        type(screen, R.id.ce_set_pwd, "new123");
        type(screen, R.id.et_srue_psd, "new124");
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_srue_psd, "new123");
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(TestHost.idleUntil(screen::isFinishing));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", post("login_in.json", "login_type", "1", "mobile", mobile, "password", "new123").getString("code"));
    }

    @Test
    public void oneScreenResetRequestsACodeAndSetsTheNewPassword() {
        String mobile = register("old123");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class,
                new Intent(app, ForgetPwdActivity.class).putExtra("phone", mobile)).setup().get();
        type(screen, R.id.forget_pwd_et_verifaction, requestCode(screen, R.id.forget_pwd_btn_verification, mobile));
        type(screen, R.id.forget_pwd_et_id, "new123");
        type(screen, R.id.forget_pwd_et_password, "new321");
        screen.findViewById(R.id.forget_pwd_btn_ok).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.forget_pwd_et_password, "new123");
        screen.findViewById(R.id.forget_pwd_btn_ok).performClick();
        assertTrue(TestHost.idleUntil(screen::isFinishing));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", post("login_in.json", "login_type", "1", "mobile", mobile, "password", "new123").getString("code"));
    }

    // ---------------------------------------------------------------- helpers

    private void quickLogin(DialogLoginActivity dialog, String mobile) {
        type(dialog, R.id.et_mobile, mobile);
        dialog.findViewById(R.id.tv_verify).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        type(dialog, R.id.et_password, Main.issuedCode(mobile));
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Taps the get-code button and waits for its countdown; returns the code the server sent. */
    static String requestCode(Activity activity, int buttonId, String mobile) {
        Button button = activity.findViewById(buttonId);
        button.performClick();
        assertTrue(TestHost.idleUntil(() -> !button.isEnabled()));
        return Main.issuedCode(mobile);
    }

    private boolean loggedInBroadcast(int msgType) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.fenvaza.corner".equals(i.getAction()) && i.getIntExtra("msg_type", 0) == msgType) {
                return true;
            }
        }
        return false;
    }

    /** Logs in through the app's password login. */
    static void logIn(String mobile, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassWordsActivity.class).putExtra("extra_phone", mobile);
        PassWordsActivity screen = Robolectric.buildActivity(PassWordsActivity.class, intent).setup().get();
        type(screen, R.id.et_password, password);
        screen.findViewById(R.id.tv_ok).performClick();
        assertTrue(TestHost.idleUntil(screen::isFinishing));
        assertNotNull(Utility.getAccount(RuntimeEnvironment.getApplication()));
    }

    /** Registers a new user with the backend the way the app's register flow does. */
    static String register(String password) {
        String mobile = newMobile();
        post("get_verification_code_v2.json", "mobile", mobile, "type", "1", "timestamp", String.valueOf(System.currentTimeMillis()));
        JSONObject reply = post("register.json", "mobile", mobile, "code", Main.issuedCode(mobile), "password", password,
                "nick_name", "", "register_type", "1");
        assertEquals("1", reply.getString("code"));
        return mobile;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
