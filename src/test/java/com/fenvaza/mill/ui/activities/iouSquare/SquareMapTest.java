package com.fenvaza.mill.ui.activities.iouSquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.CreatePublicIouTest;
import com.fenvaza.mill.ui.CreatePublicIou_Activity;
import com.fenvaza.mill.ui.ProfileInforAc;
import com.fenvaza.mill.ui.PublicDetailActivity;
import com.fenvaza.mill.ui.QuareActivity;
import com.fenvaza.mill.utils.ConstantUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The loan square map and its list. */
@RunWith(RobolectricTestRunner.class)
public class SquareMapTest {

    @Before
    public void setUp() {
        TestHost.useBackend(RuntimeEnvironment.getApplication());
        QuareActivity.filterAddress = null;
    }

    /** A borrower at (lat, lng) in city applies for a loan through the loan form; the new order's id. */
    public static String publish(double lat, double lng, String city) {
        Account borrower = TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        ConstantUtils.city = city;
        ConstantUtils.LATITUDE = lat;
        ConstantUtils.LONTITUDE = lng;
        CreatePublicIou_Activity form = Robolectric.buildActivity(CreatePublicIou_Activity.class).setup().get();
        ProfileInforAc credit = CreatePublicIouTest.fillForm(form);
        CreatePublicIouTest.completeAndSubmit(credit, borrower, "李四");
        assertTrue(TestHost.idleUntil(credit::isFinishing));
        return shadowOf(credit).getNextStartedActivity().getStringExtra("extra_id");
    }

    static List<Marker> orderMarkers(SquareMapActivity map) {
        AMap aMap = ((MapView) map.findViewById(R.id.map_iou_square)).getMap();
        List<Marker> out = new ArrayList<>();
        for (Marker m : (List<Marker>) ReflectionHelpers.callInstanceMethod(aMap, "getMarkers")) {
            if (m.getTitle() != null) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void aNearbyOrderShowsAsAMarkerWhoseWindowLeadsToTheLoanForm() {
        publish(43.825, 87.617, "乌鲁木齐");
        TestHost.logIn(RuntimeEnvironment.getApplication(), TestHost.newMobile());
        ConstantUtils.LATITUDE = 43.83;
        ConstantUtils.LONTITUDE = 87.62;

        SquareMapActivity map = Robolectric.buildActivity(SquareMapActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> orderMarkers(map).size() == 1));
        Marker marker = orderMarkers(map).get(0);
        assertEquals(43.825, marker.getPosition().latitude, 1e-6);

        AMap aMap = ((MapView) map.findViewById(R.id.map_iou_square)).getMap();
        ReflectionHelpers.callInstanceMethod(aMap, "markerTapped", ReflectionHelpers.ClassParameter.from(Marker.class, marker));
        View window = map.getInfoWindow(marker);
        assertEquals("李四", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("金额: 1-5万      期限: 12个月", ((TextView) window.findViewById(R.id.tv_money)).getText().toString());
        TextView apply = window.findViewById(R.id.tv_operate_btn);
        assertEquals("我也要申请贷款", apply.getText().toString());
        apply.performClick();
        assertTrue(TestHost.idleUntil(() -> {
            Intent next = shadowOf(map).peekNextStartedActivity();
            return next != null && CreatePublicIou_Activity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void aPlaceWithoutOrdersSaysSoAndAnOpenOrderBlocksApplyingAgain() {
        publish(45.75, 126.63, "哈尔滨");
        // far from any order
        ConstantUtils.LATITUDE = 39.9;
        ConstantUtils.LONTITUDE = 75.9;
        SquareMapActivity map = Robolectric.buildActivity(SquareMapActivity.class).setup().get();
        TextView none = map.findViewById(R.id.tv_has_no_customer);
        assertTrue(TestHost.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        assertEquals("附近暂无贷款客户~", none.getText().toString());
        // first visit: the hint layer, closed by "我知道了"
        assertTrue(((android.widget.PopupWindow) ReflectionHelpers.getField(map, "squareHintPopwindow")).isShowing());

        // the borrower's own order is open, so "我也要申请贷款" is refused
        while (shadowOf(map).getNextStartedActivity() != null) {
            // forget the screens the borrower went through
        }
        map.findViewById(R.id.iv_wyfb).performClick();
        assertTrue(TestHost.idleUntil(() -> "您已有一笔借款正在展示中".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(map).peekNextStartedActivity());

        // a map that is left lets go of its location receiver
        Intent located = new Intent("com.fenvaza.GaodeLocSuccess");
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(located).size();
        Robolectric.buildActivity(SquareMapActivity.class).setup().destroy();
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(located).size());
    }

    @Test
    public void theListShowsTheOrdersOfTheChosenCitiesAndOpensTheDetail() {
        publish(36.07, 120.38, "青岛");
        QuareActivity.firstCity = "青岛";
        QuareActivity.filterAddress = "青岛";
        QuareActivity list = Robolectric.buildActivity(QuareActivity.class).setup().get();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.ptlv_square)).getRefreshableView();
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()));
        int first = rows.getHeaderViewsCount();
        assertEquals(1, rows.getAdapter().getCount() - first - rows.getFooterViewsCount());
        View card = rows.getAdapter().getView(first, null, rows);
        assertTrue(((TextView) card.findViewById(R.id.tv_money)).getText().toString().contains("12个月"));
        assertEquals("青岛", ((TextView) card.findViewById(R.id.tv_first_line_has)).getText().toString());
        rows.performItemClick(card, first, first);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());

        QuareActivity.filterAddress = "拉萨";
        QuareActivity.firstCity = "拉萨";
        QuareActivity other = Robolectric.buildActivity(QuareActivity.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> other.findViewById(R.id.tv_square_empty).getVisibility() == View.VISIBLE));
    }
}
