package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.logIn;
import static com.fenvaza.mill.TestHost.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

/** Certification hub, real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends CreditTestSupport {

    /** A valid 18-digit ID number (checksum digit computed) from its first 17 digits. */
    static String idCard(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private TransitsActivity openHub() {
        TransitsActivity hub = Robolectric.buildActivity(TransitsActivity.class).setup().get();
        ListView rows = hub.findViewById(R.id.lv_transits);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 2 && hub.authWay != null));
        return hub;
    }

    static String state(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_zhima_state)).getText().toString();
    }

    private User_Certification_Activity verify(String name, String id) {
        Intent intent = new Intent(app, User_Certification_Activity.class).putExtra(User_Certification_Activity.EXTRA_RESOURCE, 1);
        User_Certification_Activity screen = Robolectric.buildActivity(User_Certification_Activity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_id_card_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_id_card)).setText(id);
        assertTrue(screen.mBtnSubmit.isEnabled());
        screen.mBtnSubmit.performClick();
        return screen;
    }

    @Test
    public void hubListsTheServersRowsAndOpensRealNameCheck() {
        logIn(app, newMobile());
        TransitsActivity hub = openHub();
        ListView rows = hub.findViewById(R.id.lv_transits);
        assertEquals("未认证", state(rows, 0));
        assertEquals("未认证", state(rows, 1));

        rows.performItemClick(null, 1, 1);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(User_Certification_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(User_Certification_Activity.EXTRA_RESOURCE, 0));
    }

    @Test
    public void realNameCheckStoresTheIdentityAndTheHubShowsIt() {
        logIn(app, newMobile());
        String id = idCard("11010519900307" + String.format("%03d", (int) (System.nanoTime() % 1000)));
        User_Certification_Activity screen = verify("张三", id);

        assertTrue(TestHost.idleUntil(screen::isFinishing));
        assertEquals(User_Certification_Activity.USER_CER_SUCCESS_RESPONSE_CODE, shadowOf(screen).getResultCode());
        Account account = Utility.getAccount(app);
        assertTrue(Utility.isIdentification(account.getIdentification(), SystemParams.AUTHEN_REAL_NAME));
        assertEquals("张三", account.getRealname());
        assertEquals(id, account.getIdCard());
        assertEquals("已认证", state((ListView) openHub().findViewById(R.id.lv_transits), 1));
    }

    @Test
    public void anIdVerifiedByAnotherAccountIsRefused() {
        String id = idCard("31010119851111" + String.format("%03d", (int) (System.nanoTime() % 1000)));
        logIn(app, newMobile());
        User_Certification_Activity first = verify("李四", id);
        assertTrue(TestHost.idleUntil(first::isFinishing));

        logIn(app, newMobile());
        User_Certification_Activity second = verify("李四", id);
        assertTrue(TestHost.idleUntil(() -> toastShown("该身份证已被其他账号认证")));
        assertFalse(second.isFinishing());
        assertFalse(Utility.isIdentification(Utility.getAccount(app).getIdentification(), SystemParams.AUTHEN_REAL_NAME));
    }

    @Test
    public void submitStaysOffUntilNameAndIdPassTheLocalChecks() {
        logIn(app, newMobile());
        User_Certification_Activity screen = Robolectric.buildActivity(User_Certification_Activity.class).setup().get();
        EditText name = screen.findViewById(R.id.et_id_card_name);
        EditText id = screen.findViewById(R.id.et_id_card);
        id.setText(idCard("11010519491231002"));
        name.setText("张|三");
        assertFalse(screen.mBtnSubmit.isEnabled());
        name.setText("张三");
        assertTrue(screen.mBtnSubmit.isEnabled());
        id.setText("110105491231002");
        assertFalse(screen.mBtnSubmit.isEnabled());
    }

    @Test
    public void supplementModeOnlyKeepsNameAndIdOnTheDevice() {
        Account account = logIn(app, newMobile());
        Intent intent = new Intent(app, User_Certification_Activity.class).putExtra("tag", "3");
        User_Certification_Activity screen = Robolectric.buildActivity(User_Certification_Activity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_id_card_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("123");
        screen.mBtnSubmit.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("王五", SharedPreferencesUtils.getIouNotIdenName(app, account.getUserId()));
        assertEquals("123", SharedPreferencesUtils.getIouNotIdenIdCard(app, account.getUserId()));
    }

    @Test
    public void fixedHubShowsTheRealNameAndSendsAVerifiedUserToPayForZhima() {
        logIn(app, newMobile());
        User_Certification_Activity check = verify("孙七", idCard("51010719920214" + String.format("%03d", (int) (System.nanoTime() % 1000))));
        assertTrue(TestHost.idleUntil(check::isFinishing));

        TransitActivity hub = Robolectric.buildActivity(TransitActivity.class).setup().get();
        assertEquals("已认证", ((TextView) hub.findViewById(R.id.tv_shiming_state)).getText().toString());
        assertTrue(TestHost.idleUntil(() -> hub.authWay != null));
        hub.findViewById(R.id.rl_zhima).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ExplainZhiMaToPayAc.class.getName(), next.getComponent().getClassName());
        assertEquals("zm_gc", next.getStringExtra("source"));
    }
}
