package com.fenvaza.mill.ui.debit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.RowsAndRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.realm.Realm;

/** The 还款计划 tab — bills kept on the device, with their per-period total and count, and a bill's schedule. */
@RunWith(RobolectricTestRunner.class)
public class TallyTest {

    @Test
    public void addedBillShowsItsPeriodsTotalAndSchedule() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        String userId = TestHost.logIn(app, "13800008003").getUserId();
        // a bill of another account on this device whose id ends with this user's id
        Debit foreign = new Debit();
        foreign.setId(900000);
        foreign.setUserId("1" + userId);
        foreign.setDebitId("foreign");
        foreign.setPlatformName("别人的账单");
        foreign.setPerFee(500);
        foreign.setDate("2030/01/01");
        final boolean[] stored = new boolean[1];
        Realm.getDefaultInstance().executeTransactionAsync(realm -> realm.copyToRealm(Collections.singletonList(foreign)), () -> stored[0] = true, null);
        assertTrue(TestHost.idleUntil(() -> stored[0]));

        TallyActivity tally = Robolectric.buildActivity(TallyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ODDITIES (d)16: only this user's bills
        assertEquals(View.VISIBLE, tally.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, tally.findViewById(R.id.list).getVisibility());

        tally.findViewById(R.id.ll_addbill).performClick();
        Intent addIntent = shadowOf(tally).getNextStartedActivity();
        AddBillActivity add = Robolectric.buildActivity(AddBillActivity.class, addIntent).setup().get();
        add.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入完整再提交", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.txt_platform).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        PlatformSelectActivity pick = Robolectric.buildActivity(PlatformSelectActivity.class, pickIntent).setup().visible().get();
        RecyclerView platforms = pick.findViewById(R.id.recycler_view);
        TextView second = platforms.getChildAt(1).findViewById(R.id.txt_platform);
        String name = second.getText().toString();
        second.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(name, ((TextView) add.findViewById(R.id.txt_platform)).getText().toString());

        ((EditText) add.findViewById(R.id.edit_per_count)).setText("50");
        ((EditText) add.findViewById(R.id.edit_count)).setText("3");
        add.findViewById(R.id.txt_begin_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2031, 0, 31);
        add.findViewById(R.id.txt_submit).performClick();
        assertEquals("每期还款额必须在100～100万之间", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_per_count)).setText("1200.5");
        add.findViewById(R.id.txt_submit).performClick();
        assertTrue(TestHost.idleUntil(add::isFinishing));

        // DebitCreateEvent refreshes the tab
        ListView list = tally.findViewById(R.id.list);
        assertTrue(TestHost.idleUntil(() -> list.getVisibility() == View.VISIBLE));
        assertEquals("3601.50", ((TextView) tally.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("3", ((TextView) tally.findViewById(R.id.tv_stroke)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2031/01/31", ((Debit) list.getAdapter().getItem(0)).getDate());
        assertEquals("2031/02/28", ((Debit) list.getAdapter().getItem(1)).getDate());

        list.performItemClick(null, 2, 2);
        Intent detailIntent = shadowOf(tally).getNextStartedActivity();
        assertEquals(name, detailIntent.getStringExtra("platformName"));
        DebitDetailActivity detail = Robolectric.buildActivity(DebitDetailActivity.class, detailIntent).setup().visible().get();
        RecyclerView schedule = detail.findViewById(R.id.recycler_view);
        assertTrue(TestHost.idleUntil(() -> schedule.getAdapter().getItemCount() == 3));
        assertTrue(TestHost.idleUntil(() -> schedule.getChildCount() == 3));
        assertEquals("第|3|期  |2031/03/31|1200.5|", RowsAndRecords.texts(schedule.getChildAt(2)));
    }
}
