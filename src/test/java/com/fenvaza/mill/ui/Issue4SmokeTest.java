package com.fenvaza.mill.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.mainmodule.HomeActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleDiscoverActivity;
import com.fenvaza.mill.ui.mainmodule.ModuleMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Issue4SmokeTest {

    @Test
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        Class<?>[] classes = {HomeActivity.class, NewDiscoverActivity.class, NewMenuActivity.class, ActivityNewsActivity.class,
                WebActivity.class, Home_1_0_0_Activity.class, ModuleDiscoverActivity.class, ModuleMineActivity.class,
                ActivityNewsDetailActivity.class, NeedEvaluateDialogActivity.class};
        for (Class<?> c : classes) {
            try {
                Intent i = new Intent(app, c);
                i.putExtra("url", "http://127.0.0.1:" + TestHost.server().port() + "/x.html");
                Activity a = Robolectric.buildActivity((Class<Activity>) c, i).setup().get();
                long end = System.currentTimeMillis() + 1500; TestHost.idleUntil(() -> System.currentTimeMillis() > end);
                System.out.println("SMOKE OK " + c.getSimpleName());
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + c.getSimpleName());
                t.printStackTrace(System.out);
            }
        }
    }
}
