package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.BillListBean;
import com.fenvaza.mill.bean.NewBankBean;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Main;

/** The old cashier repays a bill from the balance with the trade password; the bill detail; bank quick pay. */
@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject firstBill(Account user, String billType) {
        return LegacyUser.post("bill/find_bills.json", user.getToken(), "bill_type", billType)
                .getJSONObject("data").getJSONObject("detail").getJSONArray("list").getJSONObject(0);
    }

    private static String balance(Account user) {
        return LegacyUser.post("balance/get_balance.json", user.getToken()).getJSONObject("data").getJSONObject("detail")
                .getString("available");
    }

    /** Opens the cashier of the borrower's bill and pays it from the balance with the password typed. */
    private PayWayActivity pay(JSONObject bill, String password) {
        return pay(new Intent(app, PayWayActivity.class).putExtra("p_iou_id", bill.getString("iou_id"))
                .putExtra("bill_id", bill.getString("id")).putExtra("operate_type", "13"), password);
    }

    private PayWayActivity pay(Intent intent, String password) {
        PayWayActivity a = Robolectric.buildActivity(PayWayActivity.class, intent).setup().get();
        assertTrue(TestHost.idleUntil(() -> a.selectPayPopup != null));
        assertEquals("支付1010.00元", ((TextView) a.findViewById(2131362223)).getText().toString());
        ListView ways = LegacyUser.find(a.selectPayPopup.getContentView(), ListView.class);
        ways.performItemClick(null, 0, 0);
        LegacyUser.type(LegacyUser.find(a.pwdPopup.getContentView(), GridPasswordView.class), password);
        return a;
    }

    @Test
    public void repaysTheBillFromTheBalance() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        LegacyUser.lend(borrower, lender, "1000", "60");
        Utility.saveAccount(app, borrower);

        PayWayActivity a = pay(firstBill(borrower, "3"), "135790");
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("还款成功，正在支付中", ShadowToast.getTextOfLatestToast());
        assertEquals("990.00", balance(borrower));
        assertEquals("1010.00", balance(lender));
        assertEquals("512", firstBill(lender, "4").getString("progress_status"));
    }

    @Test
    public void theBillDetailOpensTheCashierAndShowsTheBillPaid() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        LegacyUser.lend(borrower, lender, "1000", "60");
        Intent intent = new Intent(app, BillDetailActivity.class)
                .putExtra("bill", firstBill(borrower, "3").toJavaObject(BillListBean.class));
        ActivityController<BillDetailActivity> detail = Robolectric.buildActivity(BillDetailActivity.class, intent).setup();
        BillDetailActivity d = detail.get();
        TextView status = d.findViewById(R.id.status_text);
        assertTrue(TestHost.idleUntil(() -> "待付款".equals(status.getText().toString())));
        assertEquals("熟人借条", ((TextView) d.findViewById(R.id.lender_type_label)).getText().toString());
        assertEquals("1010.00", ((TextView) d.findViewById(R.id.amount_text)).getText().toString());

        d.findViewById(R.id.transfer_entrust_btn).performClick();
        PayWayActivity cashier = pay(shadowOf(d).getNextStartedActivity(), "135790");
        assertTrue(TestHost.idleUntil(cashier::isFinishing));
        detail.pause().resume();
        assertTrue(TestHost.idleUntil(() -> "已付款".equals(status.getText().toString())));
        assertEquals(View.GONE, d.findViewById(R.id.transfer_entrust_btn).getVisibility());
        ListView payments = d.findViewById(R.id.bill_list);
        assertEquals("余额支付  应付 1010.00元", ((TextView) payments.getAdapter().getView(0, null, payments)
                .findViewById(android.R.id.text1)).getText().toString());
    }

    /** Opens bank quick pay of the borrower's bill from his bound card, gets the code and pays with the code typed. */
    private PayBankFastActivity payByCard(Account borrower, String code) {
        JSONObject bill = firstBill(borrower, "3");
        NewBankBean card = LegacyUser.post("bank/find_bank_cards.json", borrower.getToken()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).toJavaObject(NewBankBean.class);
        Intent intent = new Intent(app, PayBankFastActivity.class).putExtra("p_iou_id", bill.getString("iou_id"))
                .putExtra("bill_id", bill.getString("id")).putExtra("c_iou_id", "").putExtra("operate_type", "13")
                .putExtra("transfer_money", bill.getString("pay_money")).putExtra("payment_code", "1")
                .putExtra("is_lender", "0").putExtra("bank", card);
        PayBankFastActivity a = Robolectric.buildActivity(PayBankFastActivity.class, intent).setup().get();
        a.findViewById(R.id.pay_bank_fast_get_code).performClick();
        assertTrue(TestHost.idleUntilAnswered());
        ((EditText) a.findViewById(R.id.pay_bank_fast_code)).setText(code == null ? Main.issuedCode(borrower.getMobile()) : code);
        a.findViewById(R.id.pay_bank_fast_confirm).performClick();
        LegacyUser.type(LegacyUser.find(a.pwdPopup.getContentView(), GridPasswordView.class), "135790");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return a;
    }

    @Test
    public void paysTheBillFromTheBoundCard() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");

        PayBankFastActivity a = payByCard(borrower, null);
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("还款成功，正在支付中", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.00", balance(borrower));
        assertEquals("1010.00", balance(lender));
        assertEquals("512", firstBill(lender, "4").getString("progress_status"));
    }

    @Test
    public void aCardPaymentWithAWrongCodeIsRefused() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");

        payByCard(borrower, "000000");
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", firstBill(borrower, "3").getString("progress_status"));
        assertEquals("0.00", balance(lender));
    }

    @Test
    public void refusesAWrongPasswordAndAShortBalance() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        JSONObject bill = firstBill(borrower, "3");

        pay(bill, "000000");
        assertTrue(TestHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        pay(bill, "135790");
        assertTrue(TestHost.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1000.00", balance(borrower));
    }
}
