package com.fenvaza.mill.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    @Test
    public void replyFromTheBackendCarriesCodeDataAndTheRelativeUrl() {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        final JSONObject[] reply = new JSONObject[1];
        final String[] error = new String[1];
        long before = System.currentTimeMillis();
        app.getRequestQueue().add(new NetworkRequest(URLs.Get_Time_Stamp, r -> reply[0] = r, e -> error[0] = String.valueOf(e), new HashMap<String, String>()));

        assertTrue(TestHost.idleUntil(() -> reply[0] != null || error[0] != null));
        assertEquals(null, error[0]);
        assertEquals("1", reply[0].getString("code"));
        assertEquals(URLs.Get_Time_Stamp, reply[0].getString("url"));
        long stamp = Long.parseLong(reply[0].getJSONObject("data").getString("result"));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }

    @Test
    public void anEmptyBodyOrAListenerThatFailsReachesTheErrorListener() {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        final String[] error = new String[1];
        NetworkRequest request = new NetworkRequest(URLs.Get_Time_Stamp, r -> {
            throw new IllegalStateException("listener failed");
        }, e -> error[0] = String.valueOf(e), new HashMap<String, String>());
        assertFalse(request.parseNetworkResponse(new NetworkResponse(new byte[0])).isSuccess());

        app.getRequestQueue().add(request);
        assertTrue(TestHost.idleUntil(() -> error[0] != null));
        assertTrue(error[0].contains("listener failed"));
    }
}
