package com.fenvaza.mill;

import com.android.volley.RequestQueue;
import com.fenvaza.mill.logic.ApplicationController;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix-up: the host makes a new Application for every test, while a device keeps one. Before the next
 * test's application starts, the previous one's requests are cancelled and its queue stopped, so that a
 * late reply is not handed to the previous test's screens during the next test's start.
 */
public class StaleRepliesPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (ApplicationController.instance != null) {
            RequestQueue queue = ReflectionHelpers.getField(ApplicationController.instance, "requestQueue");
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
    }
}
