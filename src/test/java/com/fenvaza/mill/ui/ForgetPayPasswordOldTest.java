package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Main;

/** A forgotten trade password is reset with the SMS code and the ID card number, then typed twice. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPayPasswordOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resetsTheTradePassword() {
        Account me = LegacyUser.logIn(app);
        LegacyUser.post("user/create_pay_pwd.json", me.getToken(), "pay_pwd", Utility.toMD5("135790"));
        LegacyUser.post("get_verification_code2.json", me.getToken(), "mobile", me.getMobile(), "type", "4");
        LegacyUser.post("bank/create_bank_card.json", me.getToken(), "bank_card", "6222020200112233445", "belong_bank_name", "工商银行",
                "id_card_name", "张三", "id_card", "11010519491231002X", "code", Main.issuedCode(me.getMobile()));
        me.setIdentification(0xD);
        Utility.saveAccount(app, me);

        Intent intent = new Intent(app, ForgetPasswordActivity.class).putExtra(ForgetPasswordActivity.payTypeExtra, "pay");
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        a.findViewById(R.id.sendcode_button).performClick();
        assertTrue(TestHost.idleUntil(() -> a.findViewById(R.id.next_button).isEnabled() && Main.issuedCode(me.getMobile()) != null));
        ((EditText) a.findViewById(R.id.code_edit)).setText(Main.issuedCode(me.getMobile()));
        ((EditText) a.findViewById(R.id.identifycard_edit)).setText("11010519491231002X");
        a.findViewById(R.id.next_button).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));

        ModifyPayPasswordActivity first = Robolectric.buildActivity(ModifyPayPasswordActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        LegacyUser.type(first.findViewById(2131362155), "246810");
        ModifyPayPasswordActivity confirm = Robolectric.buildActivity(ModifyPayPasswordActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        LegacyUser.type(confirm.findViewById(2131362156), "246810");
        assertTrue(TestHost.idleUntil(() -> "交易密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", LegacyUser.post("user/verifiy_pay_pwd.json", me.getToken(), "pay_pwd", Utility.toMD5("246810"))
                .getString("code"));
    }
}
