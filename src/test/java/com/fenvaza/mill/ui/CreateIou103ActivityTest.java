package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.utils.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An IOU request typed on the old create screen is kept by the backend and shown on its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateIou103ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(CreateIou_103_Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createsTheRequestAndShowsItsDetail() {
        LegacyUser.logIn(app);
        ConstantUtils.stagesReason = null;
        ActivityController<CreateIou_103_Activity> create = Robolectric.buildActivity(CreateIou_103_Activity.class).setup();
        CreateIou_103_Activity a = create.get();
        type(a, R.id.loan_amount_input, "1000");
        type(a, R.id.loan_duration_input, "30");
        type(a, R.id.interest_rate_input, "10");
        assertEquals("12.00%", text(a, R.id.rate_result));

        // the reason is written on its own screen
        a.findViewById(R.id.layout_iou_reason).performClick();
        Intent reasonIntent = shadowOf(a).getNextStartedActivity();
        Reason_1_0_0_Activity reason = Robolectric.buildActivity(Reason_1_0_0_Activity.class, reasonIntent).setup().get();
        ((EditText) reason.findViewById(R.id.reason)).setText("装修周转");
        shadowOf(reason).clickMenuItem(R.id.button_finish);
        create.pause().resume();
        assertEquals("装修周转", text(a, R.id.layout_iou_reason_text));

        a.findViewById(R.id.submit).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(IouDetailNoLender_103_Activity.class.getName(), detailIntent.getComponent().getClassName());

        IouDetailNoLender_103_Activity detail = Robolectric.buildActivity(IouDetailNoLender_103_Activity.class, detailIntent)
                .setup().get();
        assertTrue(TestHost.idleUntil(() -> text(detail, R.id.money).equals("1000.00元")));
        assertEquals("30天", text(detail, R.id.expire_days));
        assertEquals("10.00元", text(detail, R.id.profit_percent));
        assertEquals("12.00%", text(detail, R.id.year_profit));
        assertEquals("装修周转", text(detail, R.id.reason));
    }

    @Test
    public void checksTheInputsInTheCodesOrder() {
        LegacyUser.logIn(app);
        ConstantUtils.stagesReason = null;
        CreateIou_103_Activity a = Robolectric.buildActivity(CreateIou_103_Activity.class).setup().get();
        type(a, R.id.interest_rate_input, "10");
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.interest_rate_input));

        type(a, R.id.loan_amount_input, "1000");
        a.findViewById(R.id.submit).performClick();
        assertEquals("利息不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.loan_duration_input, "30");
        type(a, R.id.interest_rate_input, "10");
        a.findViewById(R.id.submit).performClick();
        assertEquals("借款理由不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.loan_amount_input, "");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
    }
}
