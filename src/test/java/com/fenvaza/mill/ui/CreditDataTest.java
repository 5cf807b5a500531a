package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.logIn;
import static com.fenvaza.mill.TestHost.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.ui.enums.SelectMultipleCitySourceEnum;
import com.fenvaza.mill.ui.enums.user.CreditInfoSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.wheel.WheelView;
import com.hujieiou.mill.ui.listivew.sortlistview.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Credit information, credit proof images, city pickers, another user's credit details. */
@RunWith(RobolectricTestRunner.class)
public class CreditDataTest extends CreditTestSupport {

    @Before
    public void fresh() {
        ConstantUtils.callbackRefreshCredit = false;
        ConstantUtils.city = "";
    }

    @After
    public void clearPhotos() {
        GvPhotos.bmp.clear();
        GvPhotos.drr.clear();
        GvPhotos.max = 0;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String value(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    private ListView openProfile() {
        ProfileInforAc profile = Robolectric.buildActivity(ProfileInforAc.class).setup().get();
        ListView rows = profile.findViewById(R.id.lv_profile);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 6));
        return rows;
    }

    /** Turns the shown wheel to the given option and confirms it. */
    private static void chooseOnWheel(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wv_city)).setCurrentItem(index);
        wheel.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void aWheelChoiceIsSavedAndShownInTheCreditRows() {
        logIn(app, newMobile());
        ListView rows = openProfile();
        assertEquals("请选择", value(rows, 2));

        row(rows, 2).findViewById(R.id.ll_item).performClick();
        chooseOnWheel(1);
        assertTrue(TestHost.idleUntil(() -> toastShown("提交成功") && value(rows, 2).equals("个体户")));
        assertEquals("请选择", value(rows, 3));
    }

    @Test
    public void rowsOpenTheirOwnEditors() {
        logIn(app, newMobile());
        ListView rows = openProfile();
        ProfileInforAc profile = (ProfileInforAc) rows.getContext();

        row(rows, 0).findViewById(R.id.ll_item).performClick();
        assertEquals(User_Certification_Activity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        row(rows, 1).findViewById(R.id.ll_item).performClick();
        Intent city = shadowOf(profile).getNextStartedActivity();
        assertEquals(SelectCityAc.class.getName(), city.getComponent().getClassName());
        assertEquals(1, city.getIntExtra("selectCityType", 0));
        row(rows, 4).findViewById(R.id.ll_item).performClick();
        Intent images = shadowOf(profile).getNextStartedActivity();
        assertEquals(CreditImageAc.class.getName(), images.getComponent().getClassName());
        assertEquals("11", images.getStringExtra("type"));
        assertEquals("房产", images.getStringExtra("theme"));
    }

    private CreditImageAc openImages(String userId, ActivityController<CreditImageAc>[] out) {
        Intent intent = new Intent(app, CreditImageAc.class).putExtra("userId", userId).putExtra("theme", "房产")
                .putExtra("type", "11").putExtra("c_edit", true);
        ActivityController<CreditImageAc> c = Robolectric.buildActivity(CreditImageAc.class, intent).setup();
        GridView grid = c.get().findViewById(R.id.gv_noScrollgridview);
        assertTrue(TestHost.idleUntil(() -> grid.getAdapter().getCount() == GvPhotos.bmp.size() + 1 && GvPhotos.max == GvPhotos.drr.size()
                && !((TextView) c.get().findViewById(R.id.tv_descTitle)).getText().toString().isEmpty()));
        if (out != null) {
            out[0] = c;
        }
        return c.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOptionWithPhotosIsUploadedAndTheScreenCloses() throws IOException {
        ZhimaImageCreditTest.putPictureInGallery();
        String userId = logIn(app, newMobile()).getUserId();
        ActivityController<CreditImageAc>[] c = new ActivityController[1];
        CreditImageAc screen = openImages(userId, c);

        screen.findViewById(R.id.tv_content).performClick();
        chooseOnWheel(1);
        assertEquals("有房产，有按揭", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        ZhimaImageCreditTest.pickFromGallery(screen, (GridView) screen.findViewById(R.id.gv_noScrollgridview));
        c[0].pause().stop().restart().start().resume();
        assertTrue(TestHost.idleUntil(() -> GvPhotos.bmp.size() == 1));
        // the picture store can't be written: the failed upload says so and the photos may be sent again
        String tmp = System.getProperty("java.io.tmpdir");
        File blocked = Files.createTempDirectory("oss-blocked").toFile();
        File store = new File(blocked, "oss");
        assertTrue(store.createNewFile());
        System.setProperty("java.io.tmpdir", blocked.getPath());
        try {
            screen.findViewById(R.id.btn_send_image).performClick();
            assertTrue(TestHost.idleUntil(() -> toastShown("网络异常，请稍后重试")));
            assertFalse(screen.isFinishing());
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
            store.delete();
            blocked.delete();
        }
        screen.findViewById(R.id.btn_send_image).performClick();

        assertTrue(TestHost.idleUntil(() -> toastShown("上传成功") && screen.isFinishing()));
        assertEquals("有房产，有按揭", value(openProfile(), 4));
        clearPhotos();
        CreditImageAc again = openImages(userId, null);
        assertEquals("有房产，有按揭", ((TextView) again.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, GvPhotos.bmp.size());
        assertTrue(GvPhotos.drr.get(0).startsWith("http://img.demoapp.example/"));
    }

    @Test
    public void sendingWithoutAnOptionIsRefused() {
        String userId = logIn(app, newMobile()).getUserId();
        CreditImageAc screen = openImages(userId, null);
        screen.findViewById(R.id.btn_send_image).performClick();
        assertTrue(toastShown(" 信息未填写完整"));
        assertFalse(screen.isFinishing());
    }

    private String pickCity(int position) {
        SelectCityAc picker = Robolectric.buildActivity(SelectCityAc.class, new Intent(app, SelectCityAc.class).putExtra("selectCityType", 1))
                .setup().get();
        ListView cities = picker.findViewById(R.id.city_list);
        assertTrue(cities.getAdapter().getCount() > 300);
        String name = ((TextView) cities.getAdapter().getView(position, null, cities).findViewById(R.id.tv_city)).getText().toString();
        cities.performItemClick(null, position, position);
        assertTrue(TestHost.idleUntil(() -> toastShown("提交成功") && picker.isFinishing()));
        return name;
    }

    @Test
    public void aTappedCityBecomesTheCreditCity() {
        logIn(app, newMobile());
        String city = pickCity(5);
        assertTrue(city.endsWith("市") || city.length() > 1);
        assertTrue(ConstantUtils.callbackRefreshCredit);
        assertEquals(city, value(openProfile(), 1));
    }

    @Test
    public void theLocationRowWithoutAFixSendsNothing() {
        logIn(app, newMobile());
        SelectCityAc picker = Robolectric.buildActivity(SelectCityAc.class, new Intent(app, SelectCityAc.class).putExtra("selectCityType", 1))
                .setup().get();
        picker.findViewById(R.id.ll_location).performClick();
        assertTrue(toastShown("无法获取位置信息，请检查是否已开启位置服务"));
        // a tap on the header outside its location row and hot cities reaches the list as position 0
        picker.<ListView>findViewById(R.id.city_list).performItemClick(null, 0, 0);
        assertFalse(TestHost.idleUntil(picker::isFinishing));
        assertEquals("请选择", value(openProfile(), 1));
    }

    @Test
    public void multipleCitiesAreReturnedAsTagsUpToTheAllowedNumber() {
        logIn(app, newMobile());
        Intent intent = new Intent(app, SelectMultipleCityAc.class).putExtra(SelectMultipleCitySourceEnum.KEY,
                SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal);
        SelectMultipleCityAc picker = Robolectric.buildActivity(SelectMultipleCityAc.class, intent).setup().get();
        ListView cities = picker.findViewById(R.id.city_list);
        GridView tags = picker.findViewById(R.id.ll_city_select_result);
        // the square starts with the whole country, which excludes single cities
        cities.performItemClick(null, 3, 3);
        assertTrue(toastShown("需要删除全国才能选择其他城市"));
        tags.performItemClick(null, 0, 0);
        assertEquals(0, tags.getAdapter().getCount());
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        assertTrue(toastShown("关注城市不能为空"));

        // the account's number of cities (the server grants two) caps the choice
        String first = ((TextView) cities.getAdapter().getView(3, null, cities).findViewById(R.id.tv_city)).getText().toString();
        String second = ((TextView) cities.getAdapter().getView(8, null, cities).findViewById(R.id.tv_city)).getText().toString();
        cities.performItemClick(null, 3, 3);
        cities.performItemClick(null, 8, 8);
        cities.performItemClick(null, 9, 9);
        assertTrue(toastShown("城市数量已达上限"));
        assertEquals(2, tags.getAdapter().getCount());
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.done));

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(first, result.getStringExtra("firstCity"));
        assertEquals(first + "," + second, result.getStringExtra("filterAddress"));
    }

    @Test
    public void anotherUsersCreditRowsAreShownReadOnly() {
        String owner = logIn(app, newMobile()).getUserId();
        String city = pickCity(7);
        logIn(app, newMobile());
        OtherInforDetailAc detail = Robolectric.buildActivity(OtherInforDetailAc.class,
                new Intent(app, OtherInforDetailAc.class).putExtra("userId", owner)).setup().get();
        ListView rows = detail.findViewById(R.id.lv_profile);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 6));
        assertEquals(city, value(rows, 1));

        row(rows, 0).findViewById(R.id.ll_item).performClick();
        Intent zhima = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZhiMaImageCredit.class.getName(), zhima.getComponent().getClassName());
        assertEquals(owner, zhima.getStringExtra("userId"));
        assertFalse(zhima.getBooleanExtra("c_edit", true));
        row(rows, 5).findViewById(R.id.ll_item).performClick();
        Intent images = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreditImageAc.class.getName(), images.getComponent().getClassName());
        assertEquals("12", images.getStringExtra("type"));
        assertFalse(images.getBooleanExtra("c_edit", true));
    }

    @Test
    public void aSideBarLetterScrollsToItsFirstCity() {
        logIn(app, newMobile());
        Intent intent = new Intent(app, SelectMultipleCityAc.class).putExtra(SelectMultipleCitySourceEnum.KEY,
                SelectMultipleCitySourceEnum.PUBLIC_SQUARE.signal);
        SelectMultipleCityAc picker = Robolectric.buildActivity(SelectMultipleCityAc.class, intent).setup().visible().get();
        ListView cities = picker.findViewById(R.id.city_list);
        View bar = picker.findViewById(R.id.city_sidrbar);
        float y = bar.getHeight() * 1.5f / SideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        String first = ((TextView) cities.getAdapter().getView(cities.getFirstVisiblePosition(), null, cities)
                .findViewById(R.id.catalog)).getText().toString();
        assertEquals("B", first);
    }

    @Test
    public void inTheLoanFlowAChoiceIsKeptForTheOrderAndRaisesTheProgress() {
        logIn(app, newMobile());
        Intent intent = new Intent(app, ProfileInforAc.class).putExtra(CreditInfoSourceEnum.KEY, CreditInfoSourceEnum.CREATE_PUBLIC_IOU.signal)
                .putExtra("jobIdentity", "1");
        ProfileInforAc profile = Robolectric.buildActivity(ProfileInforAc.class, intent).setup().get();
        ListView rows = profile.findViewById(R.id.lv_profile);
        TextView progress = profile.findViewById(R.id.btn_create_iou);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 6 && progress.getText().toString().equals("已完成 0%")));
        assertFalse(progress.isEnabled());

        row(rows, 3).findViewById(R.id.ll_item).performClick();
        chooseOnWheel(2);
        assertTrue(TestHost.idleUntil(() -> progress.getText().toString().equals("已完成 16%")));
        assertEquals("5000-10000元", value(rows, 3));
        // nothing is saved on the server before the order is sent
        assertEquals("请选择", value(openProfile(), 3));
    }
}
