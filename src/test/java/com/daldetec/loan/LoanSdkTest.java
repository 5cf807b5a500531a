package com.daldetec.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;

import com.daldetec.loan.ESB.ApiClient;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.EsbRouter;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.v3.service.EntranceProxyService;
import com.daldetec.loan.v3.service.FetchLoanStatusService;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.SplashActivity;
import com.fenvaza.mill.utils.Utility;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Main;

@RunWith(RobolectricTestRunner.class)
public class LoanSdkTest {

    private final ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

    /** Each test has its own Application: the SDK's client must not keep an earlier test's context. */
    @Before
    public void newClient() {
        DataCollectionManager.init(app);
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
    }

    /** Runs the SDK entrance service with the intent the app last started it with. */
    private void runEntrance() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(EntranceProxyService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(EntranceProxyService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the fetch the entrance service started and returns its broadcast. */
    private Intent fetchStatus() {
        final Intent[] result = new Intent[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter(app.getPackageName() + ".action.DALDETEC_LOAN_STATUS_FETCH_RESULT"));
        EntranceProxyService.startFetchLoanStatusList(app, 5000);
        runEntrance();
        Intent fetch = shadowOf(app).getNextStartedService();
        assertEquals(FetchLoanStatusService.class.getName(), fetch.getComponent().getClassName());
        Robolectric.buildService(FetchLoanStatusService.class, fetch).create().startCommand(0, 1);
        assertTrue(TestHost.idleUntil(() -> result[0] != null));
        return result[0];
    }

    @Test
    public void userLogsInToTheSdkAndTheFetchedStatusIsTheirLastListing() throws Exception {
        TestHost.useBackend(app);
        // app start points the SDK at the saved server address
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals("http://127.0.0.1:" + TestHost.server().port(), ApiUrls.baseUrl);

        // platform 16 wakes the SDK: no session yet, so its login screen opens
        Utility.awakePPD(app);
        runEntrance();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        EditText mobile = ReflectionHelpers.getField(screen, "mobileView");
        EditText code = ReflectionHelpers.getField(screen, "codeView");
        Button send = ReflectionHelpers.getField(screen, "sendCodeButton");
        Button submit = ReflectionHelpers.getField(screen, "loginButton");

        mobile.setText("13900001111");
        send.performClick();
        assertTrue(TestHost.idleUntil(() -> Main.issuedCode("13900001111") != null));
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("x" + Main.issuedCode("13900001111"));
        submit.performClick();
        assertTrue(TestHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(EsbRouter.getInstance().isLoggedIn(app));
        code.setText(Main.issuedCode("13900001111"));
        submit.performClick();
        assertTrue(TestHost.idleUntil(() -> EsbRouter.getInstance().isLoggedIn(app)));
        assertTrue(screen.isFinishing());

        // no listing yet: an empty list
        Intent empty = fetchStatus();
        assertEquals(empty.getStringExtra("msg"), 0, empty.getIntExtra("code", -1));
        assertEquals("[]", empty.getStringExtra("content"));

        final int[] created = {-1};
        Map<String, String> listing = new HashMap<>();
        listing.put("Amount", "5000");
        listing.put("Months", "6");
        ApiClient.getInstance().request(app, ApiUrls.getInstance().createListingUrl, listing, (c, content) -> created[0] = c);
        assertTrue(TestHost.idleUntil(() -> created[0] != -1));
        assertEquals(0, created[0]);

        Intent status = fetchStatus();
        assertEquals(0, status.getIntExtra("code", -1));
        JSONArray content = new JSONArray(status.getStringExtra("content"));
        assertEquals(1, content.length());
        JSONObject last = content.getJSONObject(0);
        assertEquals(5000, last.getInt("Amount"));
        assertEquals(6, last.getInt("Months"));
        assertEquals("审核中", last.getString("StatusName"));
    }

    @Test
    public void withoutSdkSessionTheFetchReportsNotLoggedIn() {
        TestHost.useBackend(app);
        PPDLoanAgent.getInstance().logout(app);
        Intent status = fetchStatus();
        assertEquals(1, status.getIntExtra("code", -1));
        assertEquals("[]", status.getStringExtra("content"));
        assertEquals("用户未登录", status.getStringExtra("msg"));
    }

    /** A key/sign error re-inits the keys and resends: the caller gets the real reply, not init's {"Result": 0}. */
    @Test
    public void signErrorResendsTheRequest() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            byte[] body = "{\"Result\":0,\"ResultMessage\":\"resent\"}".getBytes(StandardCharsets.UTF_8);
            if (calls.incrementAndGet() == 1) {
                ex.getResponseHeaders().set("X-PPD-CODE", "SRV-BRQ-INVALIDSIGN");
                body = "{}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(400, body.length);
            } else {
                ex.sendResponseHeaders(200, body.length);
            }
            ex.getResponseBody().write(body);
            ex.close();
        });
        gateway.start();
        String[] oldKeys = {Config.userToken, Config.userChannel};
        try {
            Config.userToken = "client-key";
            Config.userChannel = "server-key";
            final String[] reply = new String[1];
            ApiClient.getInstance().request(app, "http://127.0.0.1:" + gateway.getAddress().getPort() + "/x", new HashMap<>(),
                    (c, content) -> reply[0] = content);
            assertTrue(TestHost.idleUntil(() -> reply[0] != null));
            assertEquals("resent", new JSONObject(reply[0]).getString("ResultMessage"));
            assertEquals(2, calls.get());
        } finally {
            Config.userToken = oldKeys[0];
            Config.userChannel = oldKeys[1];
            gateway.stop(0);
        }
    }
}
