package com.fenvaza.mill.ui;

import static com.fenvaza.mill.TestHost.logIn;
import static com.fenvaza.mill.TestHost.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.TestHost;
import com.fenvaza.mill.utils.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Zhima score by photos, with photo picking (PhotoAlbumActivity, ImageGridActivity) and the OSS upload. */
@RunWith(RobolectricTestRunner.class)
public class ZhimaImageCreditTest extends CreditTestSupport {

    /** The test device's gallery: one album holding one picture. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            if (picture != null) {
                c.addRow(new Object[]{"1", picture, "100", "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void clearPhotos() {
        GvPhotos.bmp.clear();
        GvPhotos.drr.clear();
        GvPhotos.max = 0;
    }

    /** One picture for the whole run: the app's AlbumHelper keeps the albums it read once. */
    static void putPictureInGallery() {
        try {
            if (Gallery.picture != null) {
                Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
                return;
            }
            File file = File.createTempFile("photo", ".png");
            Files.copy(Paths.get("src/main/res/drawable/creditimage.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Gallery.picture = file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Taps the grid's add cell, "从相册选择", the album and its picture, then "完成". */
    static void pickFromGallery(android.app.Activity screen, GridView grid) {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        PhotoAlbumActivity album = follow(screen, PhotoAlbumActivity.class);
        GridView buckets = album.findViewById(R.id.gridview);
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        ImageGridActivity pictures = follow(album, ImageGridActivity.class);
        GridView cells = pictures.findViewById(R.id.gridview);
        cells.getAdapter().getView(0, null, cells).performClick();
        assertEquals("完成(1)", ((TextView) pictures.findViewById(R.id.bt)).getText().toString());
        pictures.findViewById(R.id.bt).performClick();
        assertTrue(pictures.isFinishing());
    }

    private ActivityController<ZhiMaImageCredit> open(String userId, boolean edit) {
        Intent intent = new Intent(app, ZhiMaImageCredit.class).putExtra("userId", userId).putExtra("state", "0").putExtra("c_edit", edit);
        ActivityController<ZhiMaImageCredit> c = Robolectric.buildActivity(ZhiMaImageCredit.class, intent).setup();
        GridView grid = c.get().findViewById(R.id.gv_noScrollgridview);
        assertTrue(TestHost.idleUntil(() -> c.get().IsEdit == edit && grid.getAdapter().getCount() == GvPhotos.drr.size() + (edit ? 1 : 0)
                && GvPhotos.max == GvPhotos.drr.size()));
        return c;
    }

    @Test
    public void scoreAndPicturesAreUploadedAndShownAgain() {
        putPictureInGallery();
        String userId = logIn(app, newMobile()).getUserId();
        ActivityController<ZhiMaImageCredit> c = open(userId, true);
        ZhiMaImageCredit screen = c.get();
        GridView grid = screen.findViewById(R.id.gv_noScrollgridview);

        pickFromGallery(screen, grid);
        assertEquals(Gallery.picture, GvPhotos.drr.get(0));
        c.pause().stop().restart().start().resume();
        assertTrue(TestHost.idleUntil(() -> GvPhotos.bmp.size() == 1));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.tv_content)).setText("720");
        screen.findViewById(R.id.btn_send_image).performClick();
        assertTrue(TestHost.idleUntil(() -> toastShown("上传成功")));
        assertEquals("2", Utility.getAccount(app).getZhima_status());
        assertEquals("720", Utility.getAccount(app).getScore());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());

        // read-only: the score and the uploaded picture come back from the server and its image host
        ZhiMaImageCredit again = open(userId, false).get();
        TextView score = again.findViewById(R.id.tv_other_score);
        assertTrue(TestHost.idleUntil(() -> "720".contentEquals(score.getText()) && GvPhotos.bmp.size() == 1));
        assertTrue(GvPhotos.drr.get(0).startsWith("http://img.demoapp.example/"));
    }

    @Test
    public void aScoreUploadedByPhotosShowsZhimaCertifiedInTheHub() {
        ZhiMaImageCredit screen = open(logIn(app, newMobile()).getUserId(), true).get();
        ((EditText) screen.findViewById(R.id.tv_content)).setText("720");
        screen.findViewById(R.id.btn_send_image).performClick();
        assertTrue(TestHost.idleUntil(() -> toastShown("上传成功")));

        TransitsActivity hub = Robolectric.buildActivity(TransitsActivity.class).setup().get();
        ListView rows = hub.findViewById(R.id.lv_transits);
        assertTrue(TestHost.idleUntil(() -> rows.getAdapter().getCount() == 2));
        assertEquals("已认证", CertificationTest.state(rows, 0));
    }

    @Test
    public void aMissingOrImpossibleScoreIsRefused() {
        String userId = logIn(app, newMobile()).getUserId();
        ZhiMaImageCredit screen = open(userId, true).get();
        EditText score = screen.findViewById(R.id.tv_content);

        score.setText("分");
        screen.findViewById(R.id.btn_send_image).performClick();
        assertTrue(toastShown(" 信息未填写完整"));

        score.setText("100");
        screen.findViewById(R.id.btn_send_image).performClick();
        assertTrue(TestHost.idleUntil(() -> toastShown("芝麻分应在350到950之间")));
        assertEquals("0", Utility.getAccount(app).getZhima_status());
    }

    @Test
    public void backClearsThePicturesButOtherKeysAreNotSwallowed() {
        String userId = logIn(app, newMobile()).getUserId();
        ZhiMaImageCredit screen = open(userId, true).get();
        GvPhotos.drr.add("x");
        assertEquals(false, screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(1, GvPhotos.drr.size());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
        assertEquals(0, GvPhotos.drr.size());
    }

    @Test
    public void aPickedPictureCanBePreviewedAndDeleted() {
        putPictureInGallery();
        String userId = logIn(app, newMobile()).getUserId();
        ActivityController<ZhiMaImageCredit> c = open(userId, true);
        GridView grid = c.get().findViewById(R.id.gv_noScrollgridview);
        pickFromGallery(c.get(), grid);
        c.pause().stop().restart().start().resume();
        assertTrue(TestHost.idleUntil(() -> GvPhotos.bmp.size() == 1));

        grid.performItemClick(null, 0, 0);
        ImageBrowseActivity preview = follow(c.get(), ImageBrowseActivity.class);
        preview.findViewById(R.id.photo_bt_del).performClick();
        assertTrue(preview.isFinishing());
        c.pause().stop().restart().start().resume();
        assertTrue(TestHost.idleUntil(() -> grid.getAdapter().getCount() == 1));
        assertEquals(0, GvPhotos.drr.size());
    }
}
