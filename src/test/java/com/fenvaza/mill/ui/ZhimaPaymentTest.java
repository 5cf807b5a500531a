package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.logIn;
import static com.fenvaza.mill.TestHost.newMobile;
import static com.fenvaza.mill.TestHost.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paid Zhima authorisation: ExplainZhiMaToPayAc, AliPayTask, AlipayResultAc, ZhiMaAccredit. */
@RunWith(RobolectricTestRunner.class)
public class ZhimaPaymentTest extends CreditTestSupport {

    /** Test-only Alipay: the user pays, and Alipay notifies the merchant server of the paid order. */
    @Implements(PayTask.class)
    public static class PaidPayTask {

        @Implementation
        protected void __constructor__(Activity activity) {
        }

        @Implementation
        public String pay(String orderInfo) {
            Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
            m.find();
            post("pay/alipay_notify.json", "out_trade_no", m.group(1), "trade_status", "TRADE_SUCCESS");
            return "resultStatus={9000};memo={};result={out_trade_no=\"" + m.group(1) + "\"&success=\"true\"}";
        }
    }

    /** From the real-name screen of a user without real name to the payment explanation. */
    private ExplainZhiMaToPayAc openPayment(String id) {
        logIn(app, newMobile());
        User_Certification_Activity screen = Robolectric.buildActivity(User_Certification_Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_id_card_name)).setText("赵六");
        ((EditText) screen.findViewById(R.id.et_id_card)).setText(id);
        // the screen learns the auth way (Zhima, not paid yet) when it resumes
        assertTrue(TestHost.idleUntil(() -> {
            screen.mBtnSubmit.performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        }));
        return follow(screen, ExplainZhiMaToPayAc.class);
    }

    @Test
    public void withoutPaymentTheOrderStaysUnpaid() {
        ExplainZhiMaToPayAc explain = openPayment(CertificationTest.idCard("44030419880808123"));
        explain.findViewById(R.id.btn_alipay).performClick();

        assertTrue(TestHost.idleUntil(() -> toastShown("用户中途取消支付操作")));
        assertNull(shadowOf(explain).getNextStartedActivity());
        TransitsActivity hub = Robolectric.buildActivity(TransitsActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> hub.payStatus != null));
        assertEquals("2", hub.payStatus);
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidOrderLeadsToTheZhimaAuthorisation() {
        ExplainZhiMaToPayAc explain = openPayment(CertificationTest.idCard("44030419880808456"));
        explain.findViewById(R.id.btn_alipay).performClick();

        assertTrue(TestHost.idleUntil(() -> shadowOf(explain).peekNextStartedActivity() != null));
        assertTrue(toastShown("支付成功!"));
        AlipayResultAc result = follow(explain, AlipayResultAc.class);
        TextView ok = result.findViewById(R.id.btn_zhima_ok);
        assertEquals("立即认证", ok.getText().toString());

        // the paid order gives the Zhima parameters; the Zhima stand-in then answers not authorised
        ok.performClick();
        assertTrue(TestHost.idleUntil(() -> result.mZhiMaAccredit != null));
        assertEquals("0", Utility.getAccount(app).getZhima_status());

        // the server keeps the paid order for the next attempt: no second payment is asked
        TransitsActivity hub = Robolectric.buildActivity(TransitsActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> hub.payStatus != null));
        assertEquals("1", hub.payStatus);
        assertEquals(result.getIntent().getStringExtra("payTxId"), hub.payTxId);
        assertNotNull(hub.payTxId);
    }
}
