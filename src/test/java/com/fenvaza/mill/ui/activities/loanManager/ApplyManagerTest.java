package com.fenvaza.mill.ui.activities.loanManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.SubmitCreditManager;
import com.fenvaza.mill.ui.TransitActivity;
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

/** Becoming a loan manager. */
@RunWith(RobolectricTestRunner.class)
public class ApplyManagerTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
    }

    /** Real-name certification is another screen's job: its result, the flag on the account, stands in here. */
    static void certified() {
        Account account = Utility.getAccount(RuntimeEnvironment.getApplication());
        account.setIdentification(SystemParams.AUTHEN_REAL_NAME);
        account.setRealname("王经理");
        Utility.saveAccount(RuntimeEnvironment.getApplication(), account);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the text row at position in FillData, types text and taps 完成. */
    static FillData fill(CreditManager form, ListView rows, int position, String text) {
        row(rows, position).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FillData.class.getName(), next.getComponent().getClassName());
        FillData fill = Robolectric.buildActivity(FillData.class, next).setup().get();
        ((EditText) fill.findViewById(R.id.et_text)).setText(text);
        fill.findViewById(R.id.tv_over).performClick();
        return fill;
    }

    /** A logged-in, certified user goes through the personal application and submits it. */
    public static Account becomeManager() {
        TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        certified();
        Activity apply = Robolectric.buildActivity(ApplyManager.class).setup().get();
        apply.findViewById(R.id.tv_personal_manager).performClick();
        Intent toTransit = shadowOf(apply).getNextStartedActivity();
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, toTransit).setup().get();
        transit.findViewById(R.id.rl_loan_manager).performClick();
        Intent toForm = shadowOf(transit).getNextStartedActivity();
        assertEquals(CreditManager.class.getName(), toForm.getComponent().getClassName());

        ActivityController<CreditManager> controller = Robolectric.buildActivity(CreditManager.class, toForm).setup();
        CreditManager form = controller.get();
        ListView rows = form.findViewById(R.id.lv_manager);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 5));
        // the organisation wheel, then the two text rows
        row(rows, 0).findViewById(R.id.ll_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        FillData company = fill(form, rows, 1, "杭州银行");
        assertTrue(TestHost.idleUntil(company::isFinishing));
        FillData job = fill(form, rows, 2, "客户经理");
        assertTrue(TestHost.idleUntil(job::isFinishing));

        // back on the form, it reloads and lets the complete application be submitted
        controller.pause().resume();
        assertTrue(TestHost.idleUntil(() -> "杭州银行".equals(((TextView) row(rows, 1).findViewById(R.id.tv_content)).getText().toString())));
        assertEquals("银行", ((TextView) row(rows, 0).findViewById(R.id.tv_content)).getText().toString());
        form.findViewById(R.id.tv_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent toNotice = shadowOf(form).getNextStartedActivity();
        assertEquals(SubmitCreditManager.class.getName(), toNotice.getComponent().getClassName());
        assertEquals("0", toNotice.getStringExtra("status"));

        SubmitCreditManager notice = Robolectric.buildActivity(SubmitCreditManager.class, toNotice).setup().get();
        assertTrue(TestHost.idleUntilAnswered());
        notice.findViewById(R.id.commit_button).performClick();
        assertTrue(TestHost.idleUntil(notice::isFinishing));
        return Utility.getAccount(notice);
    }

    @Test
    public void aCompletePersonalApplicationMakesTheUserAnApprovedManager() {
        Account manager = becomeManager();
        assertEquals("2", manager.getCredit_manager_status());
        assertEquals("个人信贷经理", manager.getManager_tag());
    }

    @Test
    public void anEmptyTextIsRefusedAndAnIncompleteApplicationCannotBeSubmitted() {
        TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        certified();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditManager.class);
        intent.putExtra("type", "1");
        intent.putExtra(com.fenvaza.mill.ui.enums.ManagerAuthenticationTypeEnum.KEY, "1");
        CreditManager form = Robolectric.buildActivity(CreditManager.class, intent).setup().get();
        ListView rows = form.findViewById(R.id.lv_manager);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 5));
        FillData empty = fill(form, rows, 1, "");
        assertEquals("内容为空,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
        // nothing filled: the submit button stays grey and does nothing
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
