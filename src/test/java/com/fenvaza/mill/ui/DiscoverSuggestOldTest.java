package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.TestHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old discover menu served by the backend, the old suggestion chat, the about page and the developer test screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSuggestOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void discoverListsTheMenuAndOpensAnItem() {
        LegacyUser.logIn(app);
        DiscoverActivity a = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        ListView menu = a.findViewById(R.id.menu_list);
        assertTrue(TestHost.idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2));
        assertEquals("借条攻略", a.menuItems.get(0).getTitle());
        menu.performItemClick(null, 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.loanapp.example/h5/iou/strategy.html", web.getStringExtra("url"));
    }

    @Test
    public void suggestionGoesToTheChatAndAnEmptyOneIsRefused() {
        LegacyUser.logIn(app);
        SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ListView chat = a.findViewById(R.id.suggest_chat_list);
        int before = chat.getAdapter().getCount();
        a.findViewById(R.id.send).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.input_suggest),
                ((TextView) alert.findViewById(android.R.id.title)).getText().toString());

        ((EditText) a.findViewById(R.id.suggest_input)).setText("希望增加分期还款");
        a.findViewById(R.id.send).performClick();
        assertEquals(before + 1, chat.getAdapter().getCount());
        assertEquals("", ((EditText) a.findViewById(R.id.suggest_input)).getText().toString());
        // the customer-service IM has no connection here
        assertTrue(TestHost.idleUntil(() -> "消息发送失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutOpensWithItsText() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.textView2)).getText().toString().contains("人人都是银行家"));
    }

    @Test
    public void codeGenerationDrawsAReadableQrCodeAndShowsTheTip() throws Exception {
        CodeGenerationActivity a = Robolectric.buildActivity(CodeGenerationActivity.class, new Intent(app, CodeGenerationActivity.class)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.code_generation_image)).getDrawable()).getBitmap();
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("http://www.baidu.com", new QRCodeReader().decode(scan).getText());

        a.findViewById(R.id.code_generation_tip).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("我是一个小提示啊，小提示", ((TextView) tip.getContentView()).getText().toString());
    }

    @Test
    public void testScreenOpensAndPullsWithItsOwnLabels() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup().visible().get();
        PullToRefreshListView list = a.findViewById(R.id.listview);
        ScreenSteps.drag(list, 10, 800);
        TextView header = (TextView) list.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("正在刷新...", header.getText().toString());
    }
}
