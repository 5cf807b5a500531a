package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Main;

/** The old real-name steps bind a card with the SMS code and go on to the trade password; a new mobile after checking the old one. */
@RunWith(RobolectricTestRunner.class)
public class CertificationOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Step two is left undestroyed: clears what its onDestroy would, so no checked mobile reaches the next test. */
    @After
    public void forgetTheCheckedMobile() {
        Certification_2_Activity.mobileChanged = "";
        Certification_2_Activity.verificationToken = "";
    }

    /** Step one with a name and ID typed; returns step two. */
    private Certification_2_Activity stepTwo() {
        Certification_1_Activity one = Robolectric.buildActivity(Certification_1_Activity.class).setup().get();
        ((EditText) one.findViewById(R.id.certification_real_name_input)).setText("张三");
        ((EditText) one.findViewById(R.id.certification_id_card_input)).setText("11010519491231002X");
        one.findViewById(R.id.btn_title_right).performClick();
        Intent next = shadowOf(one).getNextStartedActivity();
        return Robolectric.buildActivity(Certification_2_Activity.class, next).setup().get();
    }

    @Test
    public void bindsTheCardAndAsksForTheTradePassword() {
        Account user = LegacyUser.logIn(app);
        Certification_2_Activity two = stepTwo();

        two.findViewById(R.id.certification_user_bank_select).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        GridView banks = picker.getContentView().findViewById(R.id.popup_bank_grid);
        banks.performItemClick(null, 1, 1);
        assertEquals("建设银行", two.bankNameView.getText().toString());

        ((EditText) two.findViewById(R.id.certification_bank_card_type)).setText("6227000011112222");
        // the login code was issued to this mobile too: wait for the card's own code
        String loginCode = Main.issuedCode(user.getMobile());
        two.findViewById(R.id.send_code_btn).performClick();
        assertTrue(TestHost.idleUntil(() -> !loginCode.equals(Main.issuedCode(user.getMobile()))));
        ((EditText) two.findViewById(R.id.verify_code)).setText(Main.issuedCode(user.getMobile()));
        two.findViewById(R.id.btn_title_right).performClick();

        assertTrue(TestHost.idleUntil(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ModifyPayPasswordActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        Account saved = Utility.getAccount(app);
        assertEquals("张三", saved.getRealname());
        assertEquals(5, saved.getIdentification() & 5);
    }

    @Test
    public void aReservedMobileOtherThanTheLoginOneIsTakenOnOnceTheOldOneIsChecked() {
        Account user = LegacyUser.logIn(app);
        Certification_2_Activity two = stepTwo();
        String mobile = TestHost.newMobile();
        ((EditText) two.findViewById(R.id.user_mobile)).setText(mobile);
        two.findViewById(R.id.send_code_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        CheckMobileActivity check = Robolectric.buildActivity(CheckMobileActivity.class, shadowOf(two).getNextStartedActivity())
                .setup().get();
        assertEquals(user.getMobile(), ((TextView) check.findViewById(R.id.user_mobile)).getText().toString());
        check.findViewById(R.id.send_code_btn).performClick();
        assertTrue(TestHost.idleUntilAnswered());
        ((EditText) check.findViewById(R.id.verify_code)).setText(Main.issuedCode(user.getMobile()));
        check.findViewById(R.id.btn_title_right).performClick();
        assertTrue(TestHost.idleUntil(check::isFinishing));
        assertEquals("验证成功，请获取验证码", ShadowToast.getTextOfLatestToast());

        // back on step two the code goes to the new mobile, and binding the card makes it the login mobile
        two.findViewById(R.id.send_code_btn).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        two.findViewById(R.id.certification_user_bank_select).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
        ((GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_bank_grid))
                .performItemClick(null, 0, 0);
        ((EditText) two.findViewById(R.id.certification_bank_card_type)).setText("6227000011113333");
        ((EditText) two.findViewById(R.id.verify_code)).setText(Main.issuedCode(mobile));
        two.findViewById(R.id.btn_title_right).performClick();
        assertTrue(TestHost.idleUntil(() -> "实名认证成功,您的登录账号已修改".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(mobile, Utility.getAccount(app).getMobile());
        assertEquals("1", TestHost.post("get_verification_code.json?ver=1.2.0", "mobile", mobile, "type", "2").getString("code"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LegacyUser.logIn(app);
        Certification_2_Activity two = stepTwo();
        two.findViewById(R.id.certification_user_bank_select).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
        ((GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_bank_grid))
                .performItemClick(null, 0, 0);
        ((EditText) two.findViewById(R.id.certification_bank_card_type)).setText("6227000011112222");
        ((EditText) two.findViewById(R.id.verify_code)).setText("000000");
        two.findViewById(R.id.btn_title_right).performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, Utility.getAccount(app).getIdentification() & 4);
    }
}
