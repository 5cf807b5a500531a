package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.activities.iouSquare.SquareMapTest;
import com.fenvaza.mill.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The visibility settings of one's public loan request. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUpDetailTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
    }

    static ModifyUpDetail_Activity open(String id, String owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUpDetail_Activity.class);
        intent.putExtra("iou_id", id);
        intent.putExtra("create_user_id", owner);
        ModifyUpDetail_Activity screen = Robolectric.buildActivity(ModifyUpDetail_Activity.class, intent).setup().get();
        LinearLayout options = screen.findViewById(R.id.ll_options);
        assertTrue(TestHost.idleUntil(() -> options.getChildCount() == 4));
        return screen;
    }

    @Test
    public void theOwnerTicksOptionsOfBothKindsAndSavesThem() {
        String id = SquareMapTest.publish(29.9, 121.6, "宁波");
        String owner = Utility.getAccount(RuntimeEnvironment.getApplication()).getUserId();
        ModifyUpDetail_Activity screen = open(id, owner);
        LinearLayout options = screen.findViewById(R.id.ll_options);
        ((CheckBox) options.getChildAt(0).findViewById(R.id.cb_option)).setChecked(true);
        ((CheckBox) options.getChildAt(3).findViewById(R.id.cb_option)).setChecked(true);
        screen.findViewById(R.id.subbtn).performClick();
        assertTrue(TestHost.idleUntil(screen::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersOrderCannotBeChanged() {
        String id = SquareMapTest.publish(29.8, 121.5, "宁波");
        String owner = Utility.getAccount(RuntimeEnvironment.getApplication()).getUserId();
        TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        ModifyUpDetail_Activity screen = open(id, owner);
        screen.findViewById(R.id.subbtn).performClick();
        assertTrue(TestHost.idleUntil(() -> "只能设置自己的借款".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }
}
