package com.fenvaza.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The QR card of an IOU link and the personal one, drawn with zxing for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class InvitationOldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheQrCodeOfTheIouOrOfTheUser() {
        Account me = LegacyUser.logIn(app);
        Intent intent = new Intent(app, InvitationActivity.class).putExtra("qr_code_url", "http://h5.loanapp.example/h5/iou/p2p/detail.html?id=1");
        InvitationActivity iou = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        assertEquals("使用客户端扫描二维码，查看借条", text(iou, R.id.hint));
        assertEquals(me.getMobile(), text(iou, R.id.mobile));
        assertTrue(((ImageView) iou.findViewById(R.id.qrImage)).getDrawable() instanceof BitmapDrawable);

        InvitationActivity mine = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        assertEquals("使用客户端扫描二维码，添加好友", text(mine, R.id.hint));
        assertEquals("个人二维码", mine.getActionBar().getTitle().toString());

        // the gallery stores nothing here, so the card must not be reported as saved
        shadowOf(mine).clickMenuItem(R.id.action_save_qrcode);
        assertNotEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }
}
