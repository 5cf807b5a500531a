package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discover tab. */
@RunWith(RobolectricTestRunner.class)
public class NewDiscoverActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.useBackend(app);
        // no location fix: other tests may have left one in the app's statics
        ConstantUtils.LATITUDE = 0;
        ConstantUtils.LONTITUDE = 0;
    }

    private NewDiscoverActivity open() {
        NewDiscoverActivity discover = (NewDiscoverActivity) ScreenSteps.start(NewDiscoverActivity.class, new Intent(app, NewDiscoverActivity.class));
        ListView recommends = (ListView) discover.findViewById(R.id.discover_recommand_list);
        assertTrue(TestHost.idleUntil(() -> recommends.getAdapter().getCount() == 2));
        assertTrue(TestHost.idleUntilAnswered());
        ScreenSteps.nextStarted(app);
        return discover;
    }

    @Test
    public void theMapCentresOnTheNearbyReplyAndEntriesOpenTheirPages() {
        NewDiscoverActivity discover = open();
        // no location yet: the nearby borrowers are asked for around the default place, and the map follows the reply
        LatLng target = ((MapView) discover.findViewById(R.id.sample_map)).getMap().getCameraPosition().target;
        assertEquals(NewDiscoverActivity.MAP_DEFAULT_LOC.latitude, target.latitude, 1e-6);
        assertEquals(NewDiscoverActivity.MAP_DEFAULT_LOC.longitude, target.longitude, 1e-6);
        assertTrue(ScreenSteps.texts(discover.findViewById(R.id.discover_recommand_list)).contains("借款计算器"));

        discover.findViewById(R.id.rl_calculator).performClick();
        Intent calc = ScreenSteps.nextStarted(app);
        assertEquals(WebActivity.class.getName(), calc.getComponent().getClassName());
        assertEquals(URLs.getIpHost() + "h5/iou/discover/calcTools.html", calc.getStringExtra("url"));

        // logged out: sign-in and publish go through the login dialog, carrying where to go next
        discover.findViewById(R.id.ll_sign_in).performClick();
        Intent sign = ScreenSteps.nextStarted(app);
        assertEquals(DialogLoginActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(URLs.getIpHost() + "h5/iou/discover/sign.html", sign.getStringExtra(QuickLoginSourceEnum.KEY_TARGET_URL));
        discover.findViewById(R.id.rl_to_publish_iou).performClick();
        Intent publish = ScreenSteps.nextStarted(app);
        assertEquals(DialogLoginActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source, publish.getStringExtra(QuickLoginSourceEnum.KEY));

        // a recommendation tapped while logged out also asks for a login first
        ListView recommends = (ListView) discover.findViewById(R.id.discover_recommand_list);
        recommends.performItemClick(recommends.getChildAt(0), 0, 0);
        assertEquals("iouapp://recommend_type", ScreenSteps.nextStarted(app).getStringExtra(QuickLoginSourceEnum.KEY_TARGET_URL));

        // a screen that is left lets go of its location receiver
        Intent located = new Intent("com.fenvaza.GaodeLocSuccess");
        int listening = shadowOf(app).getReceiversForIntent(located).size();
        Robolectric.buildActivity(NewDiscoverActivity.class).setup().destroy();
        assertEquals(listening, shadowOf(app).getReceiversForIntent(located).size());
    }

    @Test
    public void aLoggedInUserMayPublishAndOpensPagesDirectly() {
        TestHost.logIn(app, TestHost.newMobile());
        NewDiscoverActivity discover = open();
        discover.findViewById(R.id.rl_to_publish_iou).performClick();
        assertTrue(TestHost.idleUntil(() -> {
            Intent next = ScreenSteps.nextStarted(app);
            return next != null && CreatePublicIou_Activity.class.getName().equals(next.getComponent().getClassName());
        }));
        discover.findViewById(R.id.rl_game_center).performClick();
        assertEquals(URLs.getIpHost() + "h5/iou/discover/gameCenter.html", ScreenSteps.nextStarted(app).getStringExtra("url"));

        // only Back is taken by the page
        assertFalse(discover.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(discover.isFinishing());
        assertTrue(discover.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(discover.isFinishing());
    }
}
