package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Main;

/** J29: apply for a loan, from the form through the credit rows to the success screen. */
@RunWith(RobolectricTestRunner.class)
public class CreatePublicIouTest {

    private static int next = (int) (System.nanoTime() % 100000);

    private ApplicationController app;

    @Before
    public void setUp() {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
    }

    /** A new mobile for each user the tests open. */
    public static String newMobile() {
        return String.format("1390%07d", next++ % 10000000);
    }

    /** Logs in through LoginActivity with the code the server sends by SMS (a first SMS login opens the account). */
    public static Account login(String mobile) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_verify).performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode(mobile) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText(Main.issuedCode(mobile));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_ok).performClick();
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        assertTrue(TestHost.idleUntil(() -> Utility.getAccount(app) != null && mobile.equals(Utility.getAccount(app).getMobile())));
        return Utility.getAccount(app);
    }

    static void pickItem(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
    }

    /** Fills the form (purpose, amount, term, job; the city comes from the location fix) and taps next. */
    public static ProfileInforAc fillForm(CreatePublicIou_Activity form) {
        assertTrue(TestHost.idleUntil(() -> ReflectionHelpers.getField(form, "jobs") != null));
        form.findViewById(R.id.create_iou_layout_reason).performClick();
        pickItem(3);
        form.findViewById(R.id.create_iou_et_money).performClick();
        pickItem(1);
        form.findViewById(R.id.create_iou_layout_time_limit).performClick();
        pickItem(2);
        form.findViewById(R.id.create_iou_layout_job).performClick();
        pickItem(0);
        form.findViewById(R.id.create_btn_next).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ProfileInforAc.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileInforAc.class, next).setup().get();
    }

    /** Chooses the first option of every credit row, then submits as a user who is not yet certified. */
    public static Intent completeAndSubmit(ProfileInforAc credit, Account account, String name) {
        ListView rows = credit.findViewById(R.id.lv_profile);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() > 0));
        Button submit = credit.findViewById(R.id.btn_create_iou);
        assertEquals("已完成 0%", submit.getText().toString());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.ll_item).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        }
        TestHost.idleUntil(() -> false == submit.getText().toString().startsWith("已完成 0"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已完成 100%，立即提交", submit.getText().toString());
        submit.performClick();
        // "完成认证将提高贷款的成功率…": not now, then name and ID card on the certification screen
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button2).performClick();
        Intent cert = shadowOf(credit).getNextStartedActivity();
        assertEquals(User_Certification_Activity.class.getName(), cert.getComponent().getClassName());
        SharedPreferencesUtils.saveIouNotIdenName(credit, account.getUserId(), name);
        SharedPreferencesUtils.saveIouNotIdenIdCard(credit, account.getUserId(), "330102199001011234");
        shadowOf(credit).receiveResult(cert, Activity.RESULT_OK, new Intent());
        return null;
    }

    @Test
    public void applyingForALoanEndsOnTheSuccessScreenAndASecondWhileOpenIsRefused() {
        Account account = login(newMobile());
        ConstantUtils.city = "杭州";
        ConstantUtils.LATITUDE = 30.27;
        ConstantUtils.LONTITUDE = 120.15;

        CreatePublicIou_Activity form = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        ProfileInforAc credit = fillForm(form);
        assertEquals("资金周转", ((TextView) form.findViewById(R.id.create_iou_tv_reason)).getText().toString());
        assertEquals("杭州", credit.getIntent().getStringExtra("city"));
        completeAndSubmit(credit, account, "张三");

        assertTrue(TestHost.idleUntil(() -> credit.isFinishing()));
        Intent success = shadowOf(credit).getNextStartedActivity();
        assertEquals(CreatePublicIouSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertNotNull(success.getStringExtra("extra_id"));

        // the order is open: a second application is refused with the server's message
        ShadowToast.reset();
        CreatePublicIou_Activity again = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        ProfileInforAc credit2 = fillForm(again);
        completeAndSubmit(credit2, account, "张三");
        assertTrue(TestHost.idleUntil(() -> "您已有一笔借款正在展示中".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!credit2.isFinishing());
    }

    @Test
    public void nextStaysOffUntilEveryRowHoldsAValue() {
        login(newMobile());
        ConstantUtils.city = null;
        CreatePublicIou_Activity form = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> ReflectionHelpers.getField(form, "jobs") != null));
        Button next = form.findViewById(R.id.create_btn_next);
        form.findViewById(R.id.create_iou_layout_reason).performClick();
        pickItem(0);
        form.findViewById(R.id.create_iou_et_money).performClick();
        pickItem(0);
        form.findViewById(R.id.create_iou_layout_time_limit).performClick();
        pickItem(0);
        form.findViewById(R.id.create_iou_layout_job).performClick();
        pickItem(0);
        // no location fix and no city on the account
        assertTrue(!next.isEnabled());
        ((TextView) form.findViewById(R.id.current_loc)).setText("宁波");
        assertTrue(next.isEnabled());
        // keys other than back keep their default handling
        assertTrue(!form.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
