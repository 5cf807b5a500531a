/*
 * Loads a loan manager's credit detail for one category, shows its pictures in a grid and, when
 * editing is allowed, lets the user replace each picture from the camera or the in-app album and
 * then upload them all. Picture state lives in the static lists of GvPhotos: drr holds paths, bmp
 * holds the decoded bitmaps, max counts how many paths have been decoded, and hints holds
 * per-picture hints. The detail response fills drr, then a background thread decodes into bmp and
 * posts to the handler, which refreshes the adapter. Sending checks the edit rules, gets upload
 * credentials if needed, uploads the bitmaps through AliYunUtil and sends the returned list in a
 * modify request. The modify response and every exit path clear the GvPhotos state.
 */
package com.fenvaza.mill.ui.activities.loanManager;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.GetManagerCreditDetailResponse;
import com.fenvaza.mill.ui.GvPhotos;
import com.fenvaza.mill.ui.ImageBrowseActivity;
import com.fenvaza.mill.ui.NewBaseActivity;
import com.fenvaza.mill.ui.PhotoAlbumActivity;
import com.fenvaza.mill.ui.adapters.loanManager.ManagerImageItemAdapter;
import com.fenvaza.mill.utils.AliYunUtil;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.SelectPicPopupWindow;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_manager_image)
public class ManagerImageAc extends NewBaseActivity {

    @ContentWidget(R.id.gv_pics)
    private GridView mPicsGridView;
    @ContentWidget(R.id.tv_descTitle)
    private TextView mDescTitle;
    @ContentWidget(R.id.tv_descBody)
    private TextView mDescContent;
    @ContentWidget(R.id.btn_send_image)
    private Button mBtnSend;

    /**
     * Null until the detail response arrives; the send button refuses to submit while it or its
     * picture list is null.
     */
    private GetManagerCreditDetailResponse mCreditDetail;
    private List<String> mPics;
    private SelectPicPopupWindow popupWindow;

    /**
     * Category from the "type" extra, passed to both the detail request and the modify request.
     */
    private String type = "";
    private String curUserId = "";
    /**
     * Path of the image most recently returned by the camera or the album.
     */
    private String path = "";
    private static final int IMAGE_REQUEST_CODE = 9;
    private static final int CAMERA_REQUEST_CODE = 10;

    private AliYunUtil aliyunUtil;

    /**
     * From the "c_edit" extra, default false; decides whether tapping a picture opens the picker
     * or the browser, and whether the send button is shown.
     */
    private boolean c_edit = false;

    private ManagerImageItemAdapter managerImageItemAdapter;

    /**
     * Grid position last tapped in edit mode; -1 means nothing has been tapped, which makes the
     * loader decode every pending path instead of a single item.
     */
    private int latestEditItem = -1;
    /**
     * One counter per picture, added as zeros by the detail response and incremented each time
     * that item's replacement finishes decoding.
     */
    private List<Integer> hasEditNumRecord = new ArrayList<>();

    @Override
    public void initTop() {
        // The progress shown here stays up until handler message 2 or an error dismisses it.
        String theme = getIntent().getStringExtra("theme");
        type = getIntent().getStringExtra("type");
        curUserId = getIntent().getStringExtra("userId");
        c_edit = getIntent().getBooleanExtra("c_edit", false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(theme);
        ac.showProgess(-1, this);
    }

    @Override
    public void initView() {

        if (!c_edit) {
            mDescContent.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
        } else {
            mDescContent.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }
        if (mPics == null) {
            mPics = new ArrayList<>();
        }

        // Created with null data and reused if it already exists.
        if (managerImageItemAdapter == null) {
            managerImageItemAdapter = new ManagerImageItemAdapter(this, null);
        }

        mPicsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 取消GridView点击时背景色
        mPicsGridView.setAdapter(managerImageItemAdapter);
        setListener();
    }

    private void setListener() {
        mPicsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // In edit mode the tapped position is remembered so the camera or album result
                // replaces that picture.
                if (c_edit) {

                    latestEditItem = position;

                    popupWindow = new SelectPicPopupWindow(
                            ManagerImageAc.this, itemsOnClick);
                    // 显示窗口
                    popupWindow.showAtLocation(
                            mPicsGridView,
                            Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                } else {
                    // Outside edit mode the position is passed as "ID" for browsing.
                    Intent intent = new Intent(ManagerImageAc.this,
                            ImageBrowseActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("IsEdit", c_edit);
                    startActivity(intent);
                }
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == mCreditDetail || null == mCreditDetail.getPics()) {
                    Toast.makeText(ManagerImageAc.this, "未找到需提交的照片认证信息", Toast.LENGTH_LONG).show();
                    return;
                }

                // Check "0" requires every picture to have been replaced at least once, "1" allows
                // submitting unchanged pictures, and any other value stops with an error; for
                // example three pictures with counters [1, 0, 2] stop at the second.
                if ("0".equals(mCreditDetail.check)) {
                    // 每一项图片都需重新选择后才能提交
                    for (Integer curEditCount : hasEditNumRecord) {
                        if (curEditCount <= 0) {
                            ToastUtils.showToast(ManagerImageAc.this, "请选择您要上传的证明资料", false, 0);
                            return;
                        }
                    }

                } else if (!"1".equals(mCreditDetail.check)) {
                    ToastUtils.showToast(ManagerImageAc.this, "系统错误 请返回稍后重试", false, 0);
                    return;
                }

                // Blocks sending while the loader is still decoding; for example with 4 paths and
                // 3 bitmaps the user is asked to wait.
                if (GvPhotos.bmp.size() <= 0 || GvPhotos.bmp.size() < GvPhotos.drr.size()) {
                    Toast.makeText(ManagerImageAc.this, "图片数据还未加载完善 请稍后再提交", Toast.LENGTH_LONG).show();
                    return;
                }

                // Disabled to block repeat submissions. It is made clickable again after the modify
                // request succeeds, or when the token or an upload fails.
                mBtnSend.setClickable(false);

                // The stored timestamp is the credential expiry taken from the token response;
                // before it passes the cached credentials are reused, otherwise a new token is
                // requested and its response calls sendPic.
                long currentTime = new Date().getTime();
                if (currentTime <= ac.getTimestamp()) {
                    sendPic();
                } else {
                    ac.OssToken(ac, getNetworkHelper());
                }
            }
        });
    }

    @Override
    public void initData() {
        ac.getManagerDetailRequest(this,
                getNetworkHelper(), type);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        // The response URL selects which request this answer belongs to.
        if ("loanManager/get_apply_detail.json?ver=2.5.3".equals(url)) {
            ac.showProgess(-1, this);
            try {
                // The response data is a JSON object whose "detail" field is itself a JSON string
                // parsed into the detail model.
                String detailString = new JSONObject(responseBean.getData())
                        .getString("detail");
                mCreditDetail = JSON.parseObject(detailString,
                        GetManagerCreditDetailResponse.class);

                if (mCreditDetail != null
                        && mCreditDetail.getPics() != null) {
                    // Paths are appended rather than replaced; the exit paths below clear these
                    // lists so a later visit starts empty.
                    GvPhotos.drr.addAll(mCreditDetail.getPics()); // 单独为图片路径
                                                                  // 有必要
                    GvPhotos.style = mCreditDetail.style;
                    if (null != mCreditDetail.getHints()) {
                        GvPhotos.hints.addAll(mCreditDetail.getHints());
                    }

                    // Creates one zero counter per picture, matching drr index for index.
                    if (0 != mCreditDetail.getPics().size()) {
                        for (int i = 0; i < mCreditDetail.getPics().size(); i++) {
                            hasEditNumRecord.add(0);
                        }
                    }

                }

                // latestEditItem is normally still -1 here, so every newly added path is decoded.
                notifyGridViewChange();

                mDescTitle.setText(mCreditDetail.getDescTitle());
                mDescContent.setText(mCreditDetail.getDescBody());
            } catch (JSONException e) {
                e.printStackTrace();
                ac.dismissProgess();
            }

        } else if (url.equals("util/get_oss_token.json?ver=2.5.3")) { // 获取oss token

            JSONObject object;
            try {
                object = new JSONObject(responseBean.getData());
                String json = object.getString("detail");
                // The credential fields sit inside the "detail" JSON string of the token response.
                String access_key_id = new JSONObject(json)
                        .getString("access_key_id");
                String access_key_secret = new JSONObject(json)
                        .getString("access_key_secret");
                String token = new JSONObject(json).getString("token");
                String timestamp = new JSONObject(json)
                        .getString("timestamp");

                ac.setAccess_key_id(access_key_id);
                ac.setAccess_key_secret(access_key_secret);
                ac.setToken(token);

                // The expiry arrives as an ISO-style string ending in Z and is parsed in GMT into
                // epoch milliseconds for the comparison in the send handler.
                DateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'");
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Date date = df.parse(timestamp);
                    ac.setTimestamp(date.getTime());
                    sendPic();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A bad timestamp leaves no upload running, so the button is made clickable
                    // again.
                    mBtnSend.setClickable(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mBtnSend.setClickable(true);
            }

        } else if (url.equals("loanManager/modify_apply_detail.json?ver=2.5.3")) {
            // A successful modify clears the shared picture state before leaving the screen.
            GvPhotos.bmp.clear();
            GvPhotos.drr.clear();
            GvPhotos.max = 0;
            GvPhotos.hints.clear();
            mBtnSend.setClickable(true);
            ac.dismissProgess();
            Toast.makeText(ManagerImageAc.this, "上传成功", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    /**
     * 如果需要更改gridview 则刷新
     */
    public void notifyGridViewChange() {
        loadImageResourceFromPicPathes();
    }

    /**
     * load 缩略图到适配器数据集内.
     */
    private void loadImageResourceFromPicPathes() {

        // Bitmap decoding runs off the UI thread; progress is reported to the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Decodes from index max up to the end of drr, so only paths without a bitmap are
                // loaded; with 3 paths and max 0 it decodes indexes 0, 1 and 2, posting message 1
                // after each and message 2 at the end.
                if (-1 == latestEditItem) {
                    while (GvPhotos.max != GvPhotos.drr.size()) {
                        try {
                            String path = GvPhotos.drr.get(GvPhotos.max);
                            Bitmap bm = GvPhotos.revitionImageSize(path);

                            GvPhotos.bmp.add(bm);

                            GvPhotos.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            ac.dismissProgess();
                            ToastUtils.showToast(ManagerImageAc.this,
                                    e.getMessage().toString(), false, 0);
                            return;
                        }

                    }
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    // A single tapped item is re-decoded and its bitmap replaced in place, which
                    // needs bmp to already hold that index.
                    try {
                        String path = GvPhotos.drr.get(latestEditItem);

                        Bitmap bm = GvPhotos.revitionImageSize(path);
                        GvPhotos.bmp.set(latestEditItem, bm);

                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);

                        // 记录该项图片的修改次数
                        Integer curEditItemCount = hasEditNumRecord
                                .get(latestEditItem);
                        curEditItemCount = curEditItemCount + 1;
                        hasEditNumRecord.set(latestEditItem, curEditItemCount);

                    } catch (IOException e) {
                        ac.dismissProgess();
                        ToastUtils.showToast(ManagerImageAc.this,
                                e.getMessage().toString(), false, 0);
                    }
                }
            }
        }).start();
    }

    /**
     * Message 1 only refreshes the grid during loading; message 2 refreshes and also dismisses the
     * progress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 加载时刷新一下界面
                managerImageItemAdapter.notifyDataSetChanged();
                break;
            case 2:
                managerImageItemAdapter.notifyDataSetChanged();
                ac.dismissProgess();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            // Both popup buttons start an activity for a result and then close the popup.
            switch (v.getId()) {
            case R.id.btn_take_photo:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                popupWindow.dismiss();
                break;
            case R.id.btn_pick_photo:
                // 跳转到本应用的图片选择页面
                GvPhotos.isExchange = true;
                intent = new Intent(ManagerImageAc.this,
                        PhotoAlbumActivity.class);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                popupWindow.dismiss();
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The camera returns a thumbnail in the "data" extra, which is inserted into the media
        // store and then queried back to get its file path.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                        getContentResolver(), bitmap, null, null));
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);

                // The new path replaces the tapped item, or index 0 when no item has been tapped.
                if (-1 != latestEditItem) {
                    GvPhotos.drr.set(latestEditItem, path);
                } else {
                    GvPhotos.drr.set(0, path);
                }
                // Progress is shown again and dismissed by handler message 2 once the replaced
                // bitmap is decoded.
                ac.showProgess(-1, this);

                notifyGridViewChange();

            }
            /** 读取本应用的图片库 */
        } else {
            // The album reports a pick with result code 29 and puts the path in "picPath".
            if (resultCode == 29) {
                if (requestCode == IMAGE_REQUEST_CODE) {
                    path = data.getStringExtra("picPath");
                    if (-1 != latestEditItem) {
                        GvPhotos.drr.set(latestEditItem, path);
                    } else {
                        GvPhotos.drr.set(0, path);
                    }
                    ac.showProgess(-1, this);
                    notifyGridViewChange();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up button clears the shared picture state so the next visit starts empty.
        case android.R.id.home: // 返回键
            GvPhotos.bmp.clear();
            GvPhotos.drr.clear();
            GvPhotos.max = 0;
            GvPhotos.hints.clear();
            finish();
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: the method returns true for it and otherwise defers to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            GvPhotos.bmp.clear();
            GvPhotos.drr.clear();
            GvPhotos.max = 0;
            GvPhotos.hints.clear();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * A new uploader is made on each call and given the current bitmap list; on success the
     * returned string list is sent in the modify request, whose response re-enables the button and
     * finishes.
     */
    public void sendPic() {
        aliyunUtil = new AliYunUtil(this);
        aliyunUtil.setData(GvPhotos.bmp);
        aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {

            @Override
            public void sendSuccess(List<String> list) {
                ac.sendCreditManagersRequest(ManagerImageAc.this,
                        getNetworkHelper(), type, "", list);
            }

            @Override
            public void sendFailure() {
                // A failed upload only re-enables the button, so the user can retry.
                mBtnSend.setClickable(true);
            }
        });

    }

    @Override
    public void onClick(View arg0) {

    }

}
