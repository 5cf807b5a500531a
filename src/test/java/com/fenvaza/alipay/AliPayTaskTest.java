package com.fenvaza.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.AlipayResultAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The Alipay task reports the payment's outcome and opens the result page only when paid. */
@RunWith(RobolectricTestRunner.class)
public class AliPayTaskTest {

    /** Test-only Alipay answering the status the test sets. */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        static String status;

        @Implementation
        protected void __constructor__(Activity activity) {
        }

        @Implementation
        public String pay(String orderInfo) {
            return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
        }
    }

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAlipayTheOrderStaysUnpaid() {
        Activity a = screen();
        new AliPayTask(a, "out_trade_no=\"7\"", "7", "1", null).Execute();
        assertTrue(TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(shadows = AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidOrderOpensTheResultPageWithItsOrderAndAFailedOneSaysWhy() {
        Activity a = screen();
        AnsweringPayTask.status = "4006";
        new AliPayTask(a, "out_trade_no=\"8\"", "8", "2", null).Execute();
        assertTrue(TestHost.idleUntil(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());

        AnsweringPayTask.status = "9000";
        PayExtraData extra = new PayExtraData();
        extra.setIdCard("310101199001011234");
        extra.setIdCardName("张三");
        new AliPayTask(a, "out_trade_no=\"9\"", "9", "2", extra).Execute();
        assertTrue(TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AlipayResultAc.class.getName(), result.getComponent().getClassName());
        assertEquals("9", result.getStringExtra("payTxId"));
        assertEquals("2", result.getStringExtra("orderType"));
        assertEquals("张三", JSON.parseObject(result.getStringExtra("payExtraData")).getString("idCardName"));
    }
}
