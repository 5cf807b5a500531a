package com.fenvaza.mill;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.Main;

/** The host's part for tests and the start harness: the backend replacement and host fix-ups. */
public final class TestHost {

    private static Main.Server server;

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

    /** Host fix-up: LocalActivityManager needs the system context, which Robolectric leaves null. */
    public static void allowEmbeddedActivities(Application app) {
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
    }
}
