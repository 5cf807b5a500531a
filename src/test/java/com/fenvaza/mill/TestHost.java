package com.fenvaza.mill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaza.R;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.LoginActivity;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.Utility;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.Main;

/** The host's part for tests and the start harness: the backend replacement and host fix-ups. */
public final class TestHost {

    private static Main.Server server;
    private static final AtomicLong MOBILES = new AtomicLong(13000000000L + System.nanoTime() % 900000000L);

    private TestHost() {
    }

    public static synchronized Main.Server server() {
        if (server == null) {
            try {
                server = Main.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Saves the replacement's address as the app's server address, as LoginActivity's server switch does. */
    public static void useBackend(Context context) {
        SharedPreferencesUtils.setIpConfig(context, "http://127.0.0.1:" + server().port() + "/");
        URLs.HOST = URLs.getIpHost() + "iou-site/api/";
    }

    /** A mobile number no other user of this JVM has, so codes issued in other tests do not interfere. */
    public static String newMobile() {
        return String.valueOf(MOBILES.incrementAndGet());
    }

    /** Logs in through LoginActivity with the code the server sends by SMS (a first SMS login opens the account). */
    public static Account logIn(Application app, String mobile) {
        useBackend(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_verify).performClick();
        assertTrue(idleUntil(() -> Main.issuedCode(mobile) != null));
        ((EditText) login.findViewById(R.id.et_password)).setText(Main.issuedCode(mobile));
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue(idleUntil(() -> Utility.getAccount(app) != null && mobile.equals(Utility.getAccount(app).getMobile())));
        shadowOf(app).clearNextStartedActivities();
        return Utility.getAccount(app);
    }

    /** A form POST to the backend replacement, as the app or another party (Alipay's notification) sends it. */
    public static JSONObject post(String path, String... pairs) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/iou-site/api/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until every request the app has sent has had its reply handed over. */
    public static boolean idleUntilAnswered() {
        Set<?> inFlight = ReflectionHelpers.getField(ApplicationController.instance.getRequestQueue(), "mCurrentRequests");
        boolean answered = idleUntil(inFlight::isEmpty);
        shadowOf(Looper.getMainLooper()).idle();
        return answered;
    }

    /** Host fix-up: LocalActivityManager needs the system context, which Robolectric leaves null. */
    public static void allowEmbeddedActivities(Application app) {
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
    }
}
