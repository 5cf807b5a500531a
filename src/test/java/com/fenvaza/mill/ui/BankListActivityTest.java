package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.shadows.ShadowToast;

/** The old card list sets the default card and unbinds a card with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class BankListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the swipe menu item of a row, as a user does after swiping it open. */
    private static void tapMenu(ListView list, int row, String title) {
        View v = list.getAdapter().getView(row, null, list);
        assertTrue(click((ViewGroup) v, title));
    }

    private static boolean click(ViewGroup g, String title) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && title.equals(((TextView) c).getText().toString())) {
                return c.performClick();
            }
            if (c instanceof ViewGroup && click((ViewGroup) c, title)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray cards(Account user) {
        return LegacyUser.post("bank/find_bank_cards.json", user.getToken()).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void setsTheDefaultCardAndUnbindsOne() {
        Account user = LegacyUser.logIn(app);
        LegacyUser.post("user/create_pay_pwd.json", user.getToken(), "pay_pwd", Utility.toMD5("135790"));
        LegacyUser.bindCard(user, "6222020200112233445");
        LegacyUser.bindCard(user, "6227000011112222");

        BankListActivity a = Robolectric.buildActivity(BankListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.bank_list);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

        tapMenu(list, 1, "设为默认");
        assertTrue(TestHost.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, cards(user).getJSONObject(1).getIntValue("is_default"));
        assertEquals(0, cards(user).getJSONObject(0).getIntValue("is_default"));

        tapMenu(list, 0, "解绑");
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "135790");
        assertTrue(TestHost.idleUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, cards(user).size());
        assertEquals("2222", cards(user).getJSONObject(0).getString("bank_card").substring(12));
        // a card is still bound, so the account keeps the bank-card flag
        assertEquals(4, Utility.getAccount(app).getIdentification() & 4);

        // unbinding the last card leaves no row
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 1));
        tapMenu(list, 0, "解绑");
        LegacyUser.type(LegacyUser.find(a.passwordPopup.getContentView(), GridPasswordView.class), "135790");
        assertTrue(TestHost.idleUntil(() -> list.getVisibility() == View.GONE));
        assertEquals(0, list.getAdapter().getCount());
    }
}
