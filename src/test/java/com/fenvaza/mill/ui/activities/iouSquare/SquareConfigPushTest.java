package com.fenvaza.mill.ui.activities.iouSquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.SelectMultipleCityAc;
import com.fenvaza.mill.ui.activities.loanManager.ApplyManagerTest;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The loan square's order push settings. */
@RunWith(RobolectricTestRunner.class)
public class SquareConfigPushTest {

    @Test
    public void aManagerTurnsPushOnPicksCitiesAndTurnsItOff() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
        ApplyManagerTest.becomeManager();
        SquareConfigPushActivity screen = Robolectric.buildActivity(SquareConfigPushActivity.class).setup().get();
        View on = screen.findViewById(R.id.square_push_on);
        View off = screen.findViewById(R.id.square_push_off);
        assertEquals(View.VISIBLE, on.getVisibility());

        on.performClick();
        assertTrue(TestHost.idleUntil(() -> "推送已开启".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals("1", Utility.getAccount(screen).getIf_push());

        screen.findViewById(R.id.select_push_cities).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        while (pick != null && !SelectMultipleCityAc.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(screen).getNextStartedActivity();
        }
        // the picker, with the server's quota of two cities
        SelectMultipleCityAc picker = Robolectric.buildActivity(SelectMultipleCityAc.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.city_list);
        cities.performItemClick(null, 3, 3);
        cities.performItemClick(null, 8, 8);
        cities.performItemClick(null, 9, 9);
        assertEquals("城市数量已达上限", ShadowToast.getTextOfLatestToast());
        shadowOf(picker).clickMenuItem(R.id.done);
        String chosen = shadowOf(picker).getResultIntent().getStringExtra("filterAddress");
        assertEquals(2, chosen.split(",").length);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestHost.idleUntil(() -> "城市信息设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(chosen, ((TextView) screen.findViewById(R.id.push_cities)).getText().toString());

        off.performClick();
        assertTrue(TestHost.idleUntil(() -> "推送已关闭".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", Utility.getAccount(screen).getIf_push());
        assertEquals(chosen, Utility.getAccount(screen).getCity());
    }
}
