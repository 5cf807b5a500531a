package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old trade password screen sets, checks and changes the password kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPayPasswordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the password on the screen the intent opens; returns the next screen's intent. */
    private Intent enter(Intent intent, int viewId, String digits) {
        ModifyPayPasswordActivity a = Robolectric.buildActivity(ModifyPayPasswordActivity.class, intent).setup().get();
        LegacyUser.type(a.findViewById(viewId), digits);
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent screen() {
        return new Intent(app, ModifyPayPasswordActivity.class);
    }

    @Test
    public void setsTheTradePasswordTypedTwice() {
        Account account = LegacyUser.logIn(app);
        Intent confirm = enter(screen(), 2131362155, "135790");
        enter(confirm, 2131362156, "135790");

        assertTrue(TestHost.idleUntil(() -> "交易密码创建成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(8, Utility.getAccount(app).getIdentification() & 8);
        assertEquals("1", LegacyUser.post("user/verifiy_pay_pwd.json", account.getToken(),
                "pay_pwd", Utility.toMD5("135790")).getString("code"));
    }

    @Test
    public void aDifferentConfirmationIsRefusedAndAWrongOldPasswordIsReported() {
        LegacyUser.logIn(app);
        Intent confirm = enter(screen(), 2131362155, "135790");
        enter(confirm, 2131362156, "135791");
        assertEquals("两次输入的交易密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());

        enter(enter(screen(), 2131362155, "135790"), 2131362156, "135790");
        assertTrue(TestHost.idleUntil(() -> "交易密码创建成功".equals(ShadowToast.getTextOfLatestToast())));
        // with a password set the screen asks for the old one first
        Intent again = enter(screen(), 2131362154, "000000");
        assertTrue(TestHost.idleUntil(() -> "原交易密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
    }
}
