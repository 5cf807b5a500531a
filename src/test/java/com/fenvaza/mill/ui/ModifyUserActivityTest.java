package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old e-mail screen saves a changed address and refuses an unchanged or empty one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserActivityTest {

    private static final int EMAIL = 2131362157;
    private static final int SAVE = 2131362597;

    private final Application app = RuntimeEnvironment.getApplication();

    private ModifyUserActivity open() {
        return Robolectric.buildActivity(ModifyUserActivity.class,
                new Intent(app, ModifyUserActivity.class).putExtra("email", "old@example.com")).setup().get();
    }

    @Test
    public void savesTheNewAddress() {
        LegacyUser.logIn(app);
        ModifyUserActivity a = open();
        ((EditText) a.findViewById(EMAIL)).setText("new@example.com");
        shadowOf(a).clickMenuItem(SAVE);

        assertTrue(TestHost.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.isFinishing());
        assertEquals("new@example.com", Utility.getAccount(app).getEmail_address());
    }

    @Test
    public void refusesAnUnchangedOrEmptyAddress() {
        LegacyUser.logIn(app);
        ModifyUserActivity a = open();
        shadowOf(a).clickMenuItem(SAVE);
        assertEquals("您还没有修改喔", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(EMAIL)).setText("");
        shadowOf(a).clickMenuItem(SAVE);
        assertEquals("电子邮箱不能为空", ShadowToast.getTextOfLatestToast());
    }
}
