package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.http.response.model.MyInforCreditResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Apply for a loan, from the form through the credit rows to the success screen. */
@RunWith(RobolectricTestRunner.class)
public class CreatePublicIouTest {

    private ApplicationController app;
    /** The credit screen fillForm opened last. */
    private static ActivityController<ProfileInforAc> creditScreen;

    @Before
    public void setUp() {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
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
        creditScreen = Robolectric.buildActivity(ProfileInforAc.class, next).setup();
        return creditScreen.get();
    }

    /**
     * Fills every credit row still empty as a user would: the Zhima score by photo, the proof rows on their
     * screens and the city in its picker (all kept by the server; picking the city makes this screen reload),
     * then the first option of each wheel row; submits as a user who is not yet certified.
     */
    public static Intent completeAndSubmit(ProfileInforAc credit, Account account, String name) {
        ListView rows = credit.findViewById(R.id.lv_profile);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() > 0));
        Button submit = credit.findViewById(R.id.btn_create_iou);
        GvPhotos.bmp.clear();
        GvPhotos.drr.clear();
        GvPhotos.max = 0;
        Intent city = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (!TextUtils.isEmpty(creditRow(credit, i).getC_value())) {
                continue;
            }
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.ll_item).performClick();
            Intent opened = shadowOf(credit).getNextStartedActivity();
            if (opened == null) {
                // a wheel row: chosen last, as the reload after the city would drop the choice
                ShadowDialog.getLatestDialog().dismiss();
                continue;
            }
            String screen = opened.getComponent().getClassName();
            if (screen.equals(SelectCityAc.class.getName())) {
                city = opened;
            } else if (screen.equals(User_Certification_Activity.class.getName())) {
                // no paid Zhima order: the score goes in by photo (credit/get_zhima_auth_params answers "2")
                ZhiMaImageCredit zhima = Robolectric.buildActivity(ZhiMaImageCredit.class, new Intent(credit, ZhiMaImageCredit.class)
                        .putExtra("userId", account.getUserId()).putExtra("state", "0").putExtra("c_edit", true)).setup().get();
                assertTrue(TestHost.idleUntil(() -> zhima.IsEdit));
                ((EditText) zhima.findViewById(R.id.tv_content)).setText("720");
                ShadowToast.reset();
                zhima.findViewById(R.id.btn_send_image).performClick();
                assertTrue(TestHost.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
            } else {
                assertEquals(CreditImageAc.class.getName(), screen);
                CreditImageAc proof = Robolectric.buildActivity(CreditImageAc.class, opened).setup().get();
                assertTrue(TestHost.idleUntil(() -> !((TextView) proof.findViewById(R.id.tv_descTitle)).getText().toString().isEmpty()));
                proof.findViewById(R.id.tv_content).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
                proof.findViewById(R.id.btn_send_image).performClick();
                assertTrue(TestHost.idleUntil(proof::isFinishing));
            }
        }
        if (city != null) {
            SelectCityAc picker = Robolectric.buildActivity(SelectCityAc.class, city).setup().get();
            picker.<ListView>findViewById(R.id.city_list).performItemClick(null, 5, 5);
            assertTrue(TestHost.idleUntil(picker::isFinishing));
            creditScreen.pause().stop().restart().start().resume();
            assertTrue(TestHost.idleUntil(() -> {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    if (TextUtils.isEmpty(creditRow(credit, i).getC_value()) && creditRow(credit, i).getC_option().isEmpty()) {
                        return false;
                    }
                }
                return true;
            }));
        }
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (TextUtils.isEmpty(creditRow(credit, i).getC_value())) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.ll_item).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            }
        }
        TestHost.idleUntil(() -> "已完成 100%，立即提交".equals(submit.getText().toString()));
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

    private static MyInforCreditResponse.InforDetail creditRow(ProfileInforAc credit, int position) {
        return ReflectionHelpers.<List<MyInforCreditResponse.InforDetail>>getField(credit, "mCredit").get(position);
    }

    @Test
    public void applyingForALoanEndsOnTheSuccessScreenAndASecondWhileOpenIsRefused() {
        Account account = TestHost.logIn(app, TestHost.newMobile());
        ConstantUtils.city = "杭州";
        ConstantUtils.LATITUDE = 30.27;
        ConstantUtils.LONTITUDE = 120.15;

        CreatePublicIou_Activity form = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        ProfileInforAc credit = fillForm(form);
        assertEquals("资金周转", ((TextView) form.findViewById(R.id.create_iou_tv_reason)).getText().toString());
        assertEquals("杭州", credit.getIntent().getStringExtra("city"));
        Button submit = credit.findViewById(R.id.btn_create_iou);
        assertTrue(TestHost.idleUntil(() -> "已完成 0%".equals(submit.getText().toString())));
        completeAndSubmit(credit, account, "张三");

        assertTrue(TestHost.idleUntil(() -> credit.isFinishing()));
        Intent success = shadowOf(credit).getNextStartedActivity();
        assertEquals(CreatePublicIouSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertNotNull(success.getStringExtra("extra_id"));

        // the order is open: a second application is refused with the server's message
        ShadowToast.reset();
        CreatePublicIou_Activity again = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        ProfileInforAc credit2 = fillForm(again);
        // the server kept the Zhima score, the proofs and the city; the wheel choices went with the order only
        Button submit2 = credit2.findViewById(R.id.btn_create_iou);
        assertTrue(TestHost.idleUntil(() -> "已完成 66%".equals(submit2.getText().toString())));
        completeAndSubmit(credit2, account, "张三");
        assertTrue(TestHost.idleUntil(() -> "您已有一笔借款正在展示中".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!credit2.isFinishing());
    }

    @Test
    public void nextStaysOffUntilEveryRowHoldsAValue() {
        TestHost.logIn(app, TestHost.newMobile());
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
