package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.core.IntentKeys;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.activities.applyPlatform.ApplyPlatformDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The repayment plan form of one application, its period timeline and "delete all". */
@RunWith(RobolectricTestRunner.class)
public class RepaymentPlanTest {

    @Test
    public void planFromTheFormShowsOnePeriodPerMonthAndCanBeDeleted() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        String userId = TestHost.logIn(app, "13800008002").getUserId();
        String applyId = RowsAndRecords.seedApplication(userId, "2", "2");

        Intent detailIntent = new Intent(app, ApplyPlatformDetailActivity.class).putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, applyId);
        ApplyPlatformDetailActivity detail = Robolectric.buildActivity(ApplyPlatformDetailActivity.class, detailIntent).setup().get();
        assertTrue(TestHost.idleUntil(() -> "已到账".equals(((TextView) detail.findViewById(R.id.tv_apply_status)).getText().toString())));
        detail.findViewById(R.id.tv_add_repay_plan).performClick();
        Intent formIntent = shadowOf(detail).getNextStartedActivity();

        RepaymentPlanActivity form = Robolectric.buildActivity(RepaymentPlanActivity.class, formIntent).setup().get();
        EditText amount = form.findViewById(R.id.repayment_money);
        assertTrue(TestHost.idleUntil(() -> "请输入贷款金额(100~1,000,000)".equals(String.valueOf(amount.getHint()))));
        // ODDITIES (d)5: keys other than Back reach the system again
        assertFalse(form.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        amount.setText("50");
        ((EditText) form.findViewById(R.id.repayment_time)).setText("3");
        ((EditText) form.findViewById(R.id.month_money)).setText("1000");
        form.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("每月", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        form.findViewById(R.id.tv_firstrepayment).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));

        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("贷款金额范围为100~1,000,000", ShadowToast.getTextOfLatestToast());

        amount.setText("3000");
        form.findViewById(R.id.tv_sure).performClick();
        assertTrue(TestHost.idleUntil(form::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RepaymentPlanActivity.CREATE_REPAY_PLAN_RESPONSE_CODE, shadowOf(form).getResultCode());

        // the detail page goes on to the timeline
        shadowOf(detail).receiveResult(formIntent, RepaymentPlanActivity.CREATE_REPAY_PLAN_RESPONSE_CODE, shadowOf(form).getResultIntent());
        Intent timelineIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepaymentDetailsActivity.class.getName(), timelineIntent.getComponent().getClassName());
        RepaymentDetailsActivity timeline = Robolectric.buildActivity(RepaymentDetailsActivity.class, timelineIntent).setup().get();
        ListView periods = ((PullToRefreshListView) timeline.findViewById(R.id.repayment_details)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> RowsAndRecords.rows(periods).size() == 3));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<String> rows = RowsAndRecords.rows(periods);
        assertEquals(day.format(first.getTime()) + "|第|1|期  |1000|已还|", rows.get(0));
        first.add(Calendar.MONTH, 2);
        assertEquals(day.format(first.getTime()) + "|第|3|期  |1000|待还|", rows.get(2));

        shadowOf(timeline).clickMenuItem(R.id.clear_repayment);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(timeline.isFinishing());
        assertTrue(TestHost.idleUntil(() -> {
            try {
                return RowsAndRecords.stored("repay_schedules", "apply_id", applyId) == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void everyTwoWeeksPlanStepsFourteenDays() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        String applyId = RowsAndRecords.seedApplication(TestHost.logIn(app, "13800008006").getUserId(), "1", "2");
        Intent formIntent = new Intent(app, RepaymentPlanActivity.class).putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, applyId);
        RepaymentPlanActivity form = Robolectric.buildActivity(RepaymentPlanActivity.class, formIntent).setup().get();
        assertTrue(TestHost.idleUntil(() -> ((EditText) form.findViewById(R.id.month_money)).getHint() != null));
        ((EditText) form.findViewById(R.id.repayment_money)).setText("2000");
        ((EditText) form.findViewById(R.id.repayment_time)).setText("2");
        ((EditText) form.findViewById(R.id.month_money)).setText("1000");
        form.findViewById(R.id.tv_time).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((com.fenvaza.mill.wheel.WheelView) wheel.findViewById(R.id.wv_city)).setCurrentItem(1);
        wheel.findViewById(R.id.tv_sure).performClick();
        assertEquals("每两周", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
        form.findViewById(R.id.tv_firstrepayment).performClick();
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2031, 1, 20);
        form.findViewById(R.id.tv_sure).performClick();
        assertTrue(TestHost.idleUntil(form::isFinishing));

        Intent timelineIntent = new Intent(app, RepaymentDetailsActivity.class).putExtra(IntentKeys.APPLY_PLATFORM_DETAIL_KEY, applyId);
        RepaymentDetailsActivity timeline = Robolectric.buildActivity(RepaymentDetailsActivity.class, timelineIntent).setup().get();
        ListView periods = ((PullToRefreshListView) timeline.findViewById(R.id.repayment_details)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> RowsAndRecords.rows(periods).size() == 2));
        assertTrue(RowsAndRecords.rows(periods).get(0).startsWith("2031-02-20|"));
        assertTrue(RowsAndRecords.rows(periods).get(1).startsWith("2031-03-06|"));
    }
}
