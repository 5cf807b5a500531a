package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The borrower pays the money he borrowed out to his account on a third platform, with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class PayOtherOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paysTheLoanToThePlatformAccount() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        Utility.saveAccount(app, borrower);
        JSONObject bill = LegacyUser.post("bill/find_bills.json", borrower.getToken(), "bill_type", "3")
                .getJSONObject("data").getJSONObject("detail").getJSONArray("list").getJSONObject(0);

        Intent intent = new Intent(app, PayOtherActivity.class).putExtra("receive_bank_money", "1000")
                .putExtra("platform_type", "示例平台").putExtra("id", bill.getString("iou_id"))
                .putExtra("third_order_id", "T100").putExtra("third_local_id", "L100");
        PayOtherActivity a = Robolectric.buildActivity(PayOtherActivity.class, intent).setup().get();
        assertEquals("1000.00元", ((TextView) a.findViewById(R.id.pay_other_amount)).getText().toString());
        a.findViewById(R.id.pay_other_submit).performClick();
        assertEquals("账户名称不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.pay_other_account_name)).setText("张三");
        ((EditText) a.findViewById(R.id.pay_other_account_number)).setText("zs@platform.example");
        a.findViewById(R.id.pay_other_submit).performClick();
        LegacyUser.type(LegacyUser.find(a.pwdPopup.getContentView(), GridPasswordView.class), "135790");
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(TestHost.idleUntil(() -> a.dialog != null));
        assertEquals("申请成功，资金将打款到示例平台平台",
                ((TextView) a.dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("0.00", LegacyUser.post("balance/get_balance.json", borrower.getToken()).getJSONObject("data")
                .getJSONObject("detail").getString("available"));
    }
}
