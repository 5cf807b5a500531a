package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J61: the old cashier repays a bill from the balance with the trade password. */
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
        Intent intent = new Intent(app, PayWayActivity.class).putExtra("p_iou_id", bill.getString("iou_id"))
                .putExtra("bill_id", bill.getString("id")).putExtra("operate_type", "13");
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
