package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The old wallet withdraws from the balance a lent IOU brought to the bound card. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A borrower with a bound card, trade password 135790 and 1000.00 lent by a second user. */
    static Account borrowerWithBalance(Application app) {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        return borrower;
    }

    private WithdrawActivity open() {
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> a.entrance != null));
        return a;
    }

    @Test
    public void withdrawsTheTypedAmountWithTheTradePassword() {
        Utility.saveAccount(app, borrowerWithBalance(app));
        WithdrawActivity a = open();
        assertEquals("1000.00", ((TextView) a.findViewById(com.fenvaza.mill.R.id.credit)).getText().toString());

        ((EditText) a.findViewById(com.fenvaza.mill.R.id.bank_amount_input)).setText("300");
        a.findViewById(com.fenvaza.mill.R.id.withdraw_button).performClick();
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "135790");

        assertTrue(TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WithdrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("300.00", detail.getStringExtra("pay_money"));
        assertEquals("3445", detail.getStringExtra("bank_card"));

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TextView shown = balance.findViewById(com.fenvaza.mill.R.id.my_balance);
        assertTrue(TestHost.idleUntil(() -> "700.00".equals(shown.getText().toString())));
    }

    @Test
    public void tapsBeforeTheEntranceArrivesWaitForIt() {
        Utility.saveAccount(app, borrowerWithBalance(app));
        // on a device the screen shows before the reply comes; here setup's idle may hand it over first
        ActivityController<WithdrawActivity> c = Robolectric.buildActivity(WithdrawActivity.class).create().start().postCreate(null).resume();
        WithdrawActivity a = c.get();
        a.findViewById(com.fenvaza.mill.R.id.all_amount).performClick();
        c.visible();
        assertTrue(TestHost.idleUntil(() -> a.entrance != null));
        a.findViewById(com.fenvaza.mill.R.id.all_amount).performClick();
        assertEquals("1000.00", ((EditText) a.findViewById(com.fenvaza.mill.R.id.bank_amount_input)).getText().toString());
    }

    @Test
    public void refusesMoreThanTheBalanceAndAWrongPassword() {
        Utility.saveAccount(app, borrowerWithBalance(app));
        WithdrawActivity a = open();
        ((EditText) a.findViewById(com.fenvaza.mill.R.id.bank_amount_input)).setText("1000.01");
        a.findViewById(com.fenvaza.mill.R.id.withdraw_button).performClick();
        assertEquals("超出本次可提现金额", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(com.fenvaza.mill.R.id.bank_amount_input)).setText("10");
        a.findViewById(com.fenvaza.mill.R.id.withdraw_button).performClick();
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "111111");
        assertTrue(TestHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
    }
}
