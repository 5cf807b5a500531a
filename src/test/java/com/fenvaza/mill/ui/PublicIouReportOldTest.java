package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A report on a public IOU, with a kind the server offers and a reason. */
@RunWith(RobolectricTestRunner.class)
public class PublicIouReportOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsWithAKindAndAReason() {
        Account other = LegacyUser.logIn(app);
        LegacyUser.logIn(app);
        Intent intent = new Intent(app, PublicIouReport_Activity.class).putExtra("id", "7").putExtra("uid", other.getUserId());
        PublicIouReport_Activity a = Robolectric.buildActivity(PublicIouReport_Activity.class, intent).setup().get();
        LinearLayout kinds = a.findViewById(R.id.container);
        assertTrue(TestHost.idleUntil(() -> kinds.getChildCount() == 3));
        assertEquals("恶意骚扰", ((TextView) kinds.getChildAt(1).findViewById(R.id.label)).getText().toString());

        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        kinds.getChildAt(1).performClick();
        ((EditText) a.findViewById(R.id.reason)).setText("   ");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请详细说明举报内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.reason)).setText("冒用他人身份");
        a.findViewById(R.id.submit).performClick();
        assertTrue(TestHost.idleUntil(a::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
