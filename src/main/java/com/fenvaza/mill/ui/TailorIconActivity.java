/*
 * Crops a chosen image into a new avatar and uploads it. Save clips the ClipImageLayout region and
 * queues the bitmap in mImageData. It uploads at once, or first refreshes the OSS credentials on
 * ac when their stored expiry has passed. The token reply stores the credentials and expiry and
 * then uploads, so both paths meet in sendPic. sendPic hands the queued bitmaps to AliYunUtil and,
 * on success, sends the first returned string through ac.sendReviceHeadNick. onDataChanged writes
 * the resulting head picture into the saved Account and closes the page.
 */
package com.fenvaza.mill.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.AliYunUtil;
import com.fenvaza.mill.utils.HeaderIcon;
import com.fenvaza.mill.utils.SetActionBar;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TailorIconActivity extends NewBaseActivity {

    private static final int DEFAULT_COMPRESS_QUALITY = 100;
    private AliYunUtil aliyunUtil;
    /**
     * Holds the bitmaps handed to AliYunUtil; each successful save replaces the list with a new
     * one holding only the latest crop.
     */
    public List<Bitmap> mImageData = new ArrayList<Bitmap>();
    public static final String IMAGE_FILE_NAME = "head_img";

    public File headImg;// 头像
    private Account account;
    private ClipImageLayout clipImageLayout;

    public Bitmap cache_bitmap;

    /**
     * Cleared in onDestroy; nothing in this class assigns it.
     */
    public static TailorIconActivity instance;

    @Override
    public void initTop() {
        HeaderIcon.setmHorizontalPadding(0);
        // The layout is set here rather than in initView, so it already exists when initView looks
        // up the clip view.
        setContentView(R.layout.activity_tailor_icon);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("裁剪图片");
        // Both bounds are evaluated with a non-short-circuit &, which gives the same result here:
        // API levels 10 through 20 get the overflow menu helper.
        if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
            SetActionBar.getOverflowMenu(this);
        }
    }

    @Override
    public void initView() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
    }


    @Override
    public void initData() {


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_head_save, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_head_save: // 保存
                Bitmap bitmap = clipImageLayout.clip();
                // A null clip only shows a failure toast and sends nothing.
                if (bitmap!=null){
                    mImageData = new ArrayList<Bitmap>();
                    mImageData.add(bitmap);

                    // OSS令牌已过期时重新获取,否则直接上传
                    if (new Date().getTime()>ac.getTimestamp()){
                        // When the get_oss_token reply arrives, onDataChanged stores the new
                        // expiry and then calls sendPic, so the upload waits for the token rather
                        // than being dropped.
                        ac.OssToken(ac,getNetworkHelper());
                    }else {
                        sendPic();
                    }
                }else {
                    ToastUtils.showToast(TailorIconActivity.this, "设置失败", false, 0);
                }
                break;
            case android.R.id.home: // 返回上一页
                finish();
                break;
        }

        // Every item falls through to the base class, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 将Bitmap转换成base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // The result stays null when bitmap is null or an IOException occurs.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The image is encoded as JPEG at quality 100. Base64.DEFAULT inserts line breaks
                // into the output, so callers that need a single line must strip them.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // ByteArrayOutputStream.close has no effect, so toByteArray still works after it
                // and the second close in finally does no harm.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // Each URL branch handles one reply. The outer catch turns any failure not caught
            // inside, such as a JSONException in this first branch, into an error toast.
            if (urls.equals("user/modify_user.json?ver=2.5.3")) {// 上传头像
                JSONObject jsonObject = new JSONObject(response.getData());
                // "result" holds the new head picture value, which is saved into the stored
                // Account before the page closes.
                String head_pic = jsonObject.getString("result");
                account= Utility.getAccount(this);
                account.setHeadPic(head_pic);
                Utility.saveAccount(this, account);
                finish();
            }
            else if (urls.equals("util/get_oss_token.json?ver=2.5.3")){
                try {
                    //获取返回数据
                    String data = new JSONObject(response.getData()).getString("detail");
                    String access_key_id = new JSONObject(data).getString("access_key_id");
                    String access_key_secret = new JSONObject(data).getString("access_key_secret");
                    String token = new JSONObject(data).getString("token");
                    String timestamp = new JSONObject(data).getString("timestamp");
                    ac.setAccess_key_id(access_key_id);
                    ac.setAccess_key_secret(access_key_secret);
                    ac.setToken(token);
                    //使用SimpleDateFormat类里面的parse方法将字符串日期转化为毫秒值
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // The 'Z' in the pattern is a quoted literal, not a zone, so GMT must be set
                    // here. Otherwise the string would be read in device local time and the expiry
                    // shifted by that offset.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date = null;
                    try {
                        date = sdf.parse(timestamp);
                        // The expiry is stored in epoch milliseconds, the same unit the expiry
                        // check compares with new Date().getTime(); the upload starts only if
                        // parsing succeeded.
                        ac.setTimestamp(date.getTime());
                        sendPic();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(TailorIconActivity.this, getString(R.string.error), false, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TailorIconActivity.this, getString(R.string.error), false, 0);
                }
            }
            else if (urls.equals("user/modify_user_new.json?ver=2.5.3")){
                try {
                    //获取返回数据
                    String data = new JSONObject(response.getData()).getString("detail");
                    String head_pic_url = new JSONObject(data).getString("head_pic_url");
                    String style = new JSONObject(data).getString("style");
                    Account account= Utility.getAccount(ac);
                    // The saved head picture is head_pic_url with style appended directly, with no
                    // separator added.
                    account.setHeadPic(head_pic_url+style);
                    Utility.saveAccount(this,account);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TailorIconActivity.this, getString(R.string.error), false, 0);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(TailorIconActivity.this,
                    getString(R.string.error), false,
                    0);
        }
    }

    public void sendPic() {
        // A fresh AliYunUtil is built on every call and given the mImageData list, which holds
        // only the bitmap from the latest save.
        aliyunUtil=new AliYunUtil(this);
        aliyunUtil.setData(mImageData);
        aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
            @Override
            public void sendSuccess(List<String> result) {
                // Only the first returned string is used; an empty list would throw
                // IndexOutOfBoundsException here.
                String s=result.get(0);
                ac.sendReviceHeadNick(ac,getNetworkHelper(),"",s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not keep a destroyed activity reachable.
        instance = null;
    }
}
