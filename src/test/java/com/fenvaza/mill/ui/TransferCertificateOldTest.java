package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.R;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cashier's Alipay transfer (64): the borrower reads the account and uploads the transfer proof. */
@RunWith(RobolectricTestRunner.class)
public class TransferCertificateOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject firstBill(Account user, String billType) {
        return LegacyUser.post("bill/find_bills.json", user.getToken(), "bill_type", billType)
                .getJSONObject("data").getJSONObject("detail").getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void uploadsTheProofAndTheBillIsInPayment() {
        Account lender = LegacyUser.logIn(app);
        Account borrower = LegacyUser.logIn(app);
        LegacyUser.lend(borrower, lender, "1000", "30");
        Utility.saveAccount(app, borrower);
        JSONObject bill = firstBill(borrower, "3");
        // the cashier that started it, as PayWayItemClickListener does
        Intent cashier = new Intent(app, PayWayActivity.class).putExtra("p_iou_id", bill.getString("iou_id"))
                .putExtra("bill_id", bill.getString("id")).putExtra("operate_type", "13");
        PayWayActivity payWay = Robolectric.buildActivity(PayWayActivity.class, cashier).setup().get();

        Intent intent = new Intent(app, TransferCertificateActivity.class).putExtra("p_iou_id", bill.getString("iou_id"))
                .putExtra("bill_id", bill.getString("id")).putExtra("c_iou_id", (String) null).putExtra("payment_code", "64");
        TransferCertificateActivity a = Robolectric.buildActivity(TransferCertificateActivity.class, intent).setup().get();
        TextView account = a.findViewById(R.id.alipay_account);
        assertTrue(TestHost.idleUntil(() -> "pay@lending.example".equals(account.getText().toString())));

        a.findViewById(R.id.upload_button).performClick();
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast());
        a.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        a.findViewById(R.id.upload_button).performClick();
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("还款成功，正在上传凭证", ShadowToast.getTextOfLatestToast());
        assertTrue(payWay.isFinishing());
        assertEquals("8", firstBill(lender, "4").getString("progress_status"));
    }
}
