package com.fenvaza.mill.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.TrustActivity;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.common.GaodeLocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GaodeLocationServiceTest {

    private final ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetFix() {
        ConstantUtils.LATITUDE = 0;
        ConstantUtils.LONTITUDE = 0;
        ConstantUtils.city = null;
        GaodeLocationService.mLocationClient = null;
        GaodeLocationService.forceUpdateLocNeedBroadcast = false;
    }

    @Test
    public void firstFixFillsConstantUtilsAndIsBroadcast() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(TrustActivity.class).setup().get();
        // no fix yet: the check starts the AMap service, as the map screens' checks do
        assertEquals(GaodeLocationUtils.LOC_STATUS_FAIL_UNKNOW, GaodeLocationUtils.isLocSuccess(screen, null, app));
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(GaodeLocationService.class.getName(), start.getComponent().getClassName());
        GaodeLocationService service = Robolectric.buildService(GaodeLocationService.class, start).create().get();
        assertNotNull(GaodeLocationService.mLocationClient);

        final Intent[] broadcast = new Intent[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent;
            }
        }, new IntentFilter(GaodeLocationService.LOC_SUCCESS_ACTION));
        GaodeLocationService.forceUpdateLocNeedBroadcast = true;

        // the fix AMap's location server would send (it cannot be reached here)
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setCity("上海市");
        fix.setDistrict("黄浦区");
        service.new GaodeLocationListener().onLocationChanged(fix);

        assertTrue(TestHost.idleUntil(() -> broadcast[0] != null));
        assertEquals(31.2304, ConstantUtils.LATITUDE, 1e-9);
        assertEquals(121.4737, ConstantUtils.LONTITUDE, 1e-9);
        assertEquals("上海市", ConstantUtils.city);
        assertEquals(GaodeLocationUtils.LOC_STATUS_OK_TOTAL, GaodeLocationUtils.isLocSuccess(screen, null, app));

        // a failed fix keeps the last one
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        service.new GaodeLocationListener().onLocationChanged(failed);
        assertEquals(31.2304, ConstantUtils.LATITUDE, 1e-9);
    }

    @Test
    public void failedLocationLeadsToTheSettingsPageOfTheCause() {
        GaodeLocationService.mLocationClient = null;
        Activity screen = Robolectric.buildActivity(TrustActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // no network
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(GaodeLocationUtils.LOC_STATUS_FAIL_NETWORK, GaodeLocationUtils.isLocSuccess(screen, null, app));
        GaodeLocationUtils.goToSettingWhenLocFail(screen);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // network but no location permission: this app's details page
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(GaodeLocationUtils.LOC_STATUS_FAIL_AUTH, GaodeLocationUtils.isLocSuccess(screen, null, app));
        GaodeLocationUtils.goToSettingWhenLocFail(screen);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // before Android 6 the permission is granted at install: with GPS off the GPS settings open
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertEquals(GaodeLocationUtils.LOC_STATUS_FAIL_UNKNOW, GaodeLocationUtils.isLocSuccess(screen, null, app));
            android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
            GaodeLocationUtils.goToSettingWhenLocFail(screen);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
