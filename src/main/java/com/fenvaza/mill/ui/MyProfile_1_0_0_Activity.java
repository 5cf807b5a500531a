/*
 * Shows and edits the signed-in user's profile: nickname, avatar, real-name and mobile
 * verification, credit-manager status and a masked email, all read from the account returned by
 * Utility.getAccount. Taps on rows open other screens or the photo dialog. A picked photo comes
 * back through onActivityResult, is cropped via GetPhotoDialog and read into mAvaterdata. The
 * upload then runs at once if the cached storage credentials are still current; otherwise new
 * credentials are requested first, and their reply in onDataChanged saves them and starts the
 * upload. A reply on the user-modify path saves the new head picture, refreshes the chat user
 * cache and reloads the avatar view.
 */
package com.fenvaza.mill.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.PersonalStatictisResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.AliYunUtil;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.HeaderIcon;
import com.fenvaza.mill.utils.StringUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.GetPhotoDialog;
import com.fenvaza.mill.view.SelectPicPopupWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import yy.utils.FileUtils;

public class MyProfile_1_0_0_Activity extends BaseActivity implements
        View.OnClickListener, UIDataListener<ResponseBean> {
    private View mAuthen;                //实名认证
    private View mAuthenAng;            //实名认证箭头
    private ImageView mAvatar;
    private LinearLayout mLlNickName;
    private TextView mMyNickName;
    private SelectPicPopupWindow popupWindow;
    private PersonalStatictisResponse personalStatictisResponse;
    private View mMobileAng;
    private View mMobile;
    private TextView mTvManager;
    private LinearLayout mManager;
    private TextView mIn;
    private TextView mOut;
    /**
     * Request codes matched in onActivityResult for a gallery pick and a camera capture.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    //头像
    private byte[] mAvaterdata;
    private TextView mTextAuthen;
    private TextView mTextMobile;
    private LinearLayout mLayoutHead;
    private LinearLayout mLayoutMail;
    private TextView mTvMail;
    private LinearLayout mLayoutQR;
    /**
     * Used for both the token request and the profile request; both replies arrive in
     * onDataChanged because this activity is set as its listener.
     */
    private NetworkHelper<ResponseBean> networkHelper;
    private AliYunUtil aliyunUtil;
    private GetPhotoDialog mGetPhotoDialog;
    private LinearLayout mCreditMatl;
    /**
     * Request code for the mobile verification screen. Its result reaches the else branch of
     * onActivityResult, which reruns setAuthen.
     */
    public static final int AUTHEN_RESULT = 4;

    public MyProfile_1_0_0_Activity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_1_0_0_);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registers this activity so that replies from the network helper are delivered to
        // onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        initView();
    }

    /**
    * @Title: initView
    * @Description: 初始化
    */
    private void initView() {
        mTvManager = ((TextView) findViewById(R.id.tv_manager));
        mManager = ((LinearLayout) findViewById(R.id.ll_manager));
        mMyNickName = ((TextView) findViewById(R.id.tv_nickname));
        mAuthen = findViewById(R.id.ll_authen);
        mAuthenAng = findViewById(R.id.iv_authen);
        mTextAuthen = ((TextView) findViewById(R.id.tv_authen));
        mAuthen.setOnClickListener(this);

        mMobile = findViewById(R.id.ll_mobile);
        mMobileAng = findViewById(R.id.iv_mobile);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTextMobile = (TextView) findViewById(R.id.tv_authen_mobile);
        mLlNickName = (LinearLayout) findViewById(R.id.ll_nickname);
        mMobile.setOnClickListener(this);
        //头像
        mLayoutHead = (LinearLayout) findViewById(R.id.my_profile_layout_head);
        mLayoutMail = (LinearLayout) findViewById(R.id.ll_mail);
        mLayoutQR = (LinearLayout) findViewById(R.id.ll_qr_code);
        mTvMail = (TextView) findViewById(R.id.tv_mail);
        mCreditMatl = (LinearLayout) findViewById(R.id.ll_credit);
        mLayoutMail.setOnClickListener(this);
        mLayoutHead.setOnClickListener(this);
        mLayoutQR.setOnClickListener(this);
        mCreditMatl.setOnClickListener(this);
        mLlNickName.setOnClickListener(this);
        // The placeholder is shown while the stored head picture loads.
        Glide.with(this).load(Utility.getAccount(this).getHeadPic()).placeholder(R.drawable.ic_noheader_male).into(mAvatar);
        setAuthen();
        mGetPhotoDialog = new GetPhotoDialog(MyProfile_1_0_0_Activity.this);
    }

    /**
     * Rewrites every verification row from the stored account; called from initView and again
     * after activity results that are not handled as a photo pick.
     */
    private void setAuthen() {
        //昵称
        mMyNickName.setText(Utility.getAccount(this).getNickname());
        //判断是否实名认证
        if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            mTextAuthen.setText(Utility.getAccount(this).getRealname());
            // Once verified, the row stops taking taps and its arrow is hidden, so the
            // verification screen cannot be opened again from it.
            mAuthen.setClickable(false);
            mAuthenAng.setVisibility(View.GONE);
        } else {
            mTextAuthen.setText("未认证");
            mAuthenAng.setVisibility(View.VISIBLE);
        }

        // The credit-manager row is shown only to real-name-verified users. Among them, only the
        // status string "2" reads 已认证, and the row never takes taps.
        if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            // credit_manager_status must be non-null here, since equals is called on it.
            if (Utility.getAccount(this).credit_manager_status.equals("2")) {
                mTvManager.setText("已认证");
            } else {
                mTvManager.setText("未认证");
            }
            mManager.setClickable(false);
        } else {
            mTvManager.setText("未认证");
            mManager.setVisibility(View.GONE);
        }
        //判断是否手机认证
        if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_MOBILE)) {
            mTextMobile.setText(Utility.getAccount(this).getMobile());
            mMobile.setClickable(false);
            mMobileAng.setVisibility(View.GONE);
        } else {
            // Unlike the real-name row, the arrow and clickability are left as they were, so an
            // unverified row still opens MobileActivity.
            mTextMobile.setText("未认证");
        }
        // A null or empty address shows 未绑定; otherwise the address is shown masked by
        // StringUtils.getHideEmail.
        if (!TextUtils.isEmpty(Utility.getAccount(this).getEmail_address())) {
            mTvMail.setText(StringUtils.getHideEmail(Utility.getAccount(this).getEmail_address()));
        } else {
            mTvMail.setText("未绑定");
        }
    }


    @Override
    public void onClick(View v) {
        // Matches by view identity against the fields cached in initView.
        if (v == mMobile) {        //电话认证
            Intent intent = new Intent(this, MobileActivity.class);
            // Started for a result so that returning reruns setAuthen and shows the newly verified
            // number.
            startActivityForResult(intent, AUTHEN_RESULT);
        } else if (v == mAuthen) {//实名认证
        } else if (v == mLayoutHead) {//修改头像
            mGetPhotoDialog.show();
        } else if (v == mLayoutMail){//绑定邮箱
        } else if (v == mLayoutQR) {
        } else if (v == mCreditMatl) {
            Intent intent = new Intent(MyProfile_1_0_0_Activity.this, ProfileInforAc.class);
            // Passes the current account's user id under the key "userId".
            intent.putExtra("userId", Utility.getAccount(ac).getUserId());
            startActivity(intent);
        } else if (v == mLlNickName) {
            Intent intent = new Intent(this, SaveNickName.class);
            startActivity(intent);
        }

    }

    /**
     * Re-reads the account each time the screen comes back to the front, so a nickname or avatar
     * saved by another screen shows up here.
     */
    public void onResume() {
        super.onResume();
        // The email row is rewritten only when the shared flag is set, and the flag is cleared
        // first so each change is applied once.
        if (ConstantUtils.isChangeEmail) {
            ConstantUtils.isChangeEmail = false;
            mTvMail.setText(StringUtils.getHideEmail(Utility.getAccount(this).getEmail_address()));
        }
        mMyNickName.setText(Utility.getAccount(this).getNickname());
        Glide.with(this).load(Utility.getAccount(this).getHeadPic()).placeholder(R.drawable.ic_noheader_male).into(mAvatar);
        if (Utility.getAccount(this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            mTextAuthen.setText(Utility.getAccount(this).getRealname());
            mAuthen.setClickable(false);
            mAuthenAng.setVisibility(View.GONE);
        } else {
            mTextAuthen.setText("未认证");
            mAuthenAng.setVisibility(View.VISIBLE);
        }

    }
    private static boolean isFlag = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled pick falls to the else
        // branch. isFlag is cleared before the switch so the result is handled once.
        if (isFlag && resultCode != 0) {
            isFlag = false;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    HeaderIcon.setImg(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera returns a small bitmap in the "data" extra. It is inserted into
                    // the media store so it can be passed on as a Uri, the same way as a gallery
                    // pick.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                        HeaderIcon.setImg(uri);
                    }
                    break;
                default:
                    break;
            }
            // 选取图库图片/拍照完成后跳转剪切界面
            Intent intent = new Intent(this, TailorIconActivity.class);
            intent.putExtra("icon", "Head");
            startActivity(intent);
        } else {//其他情况更新下
            setAuthen();
        }

        // Runs on every result whichever branch ran above, handing the raw codes to the dialog,
        // which calls back with the cropped file.
        mGetPhotoDialog.handleResultBySystemCrop(requestCode, resultCode, data, new GetPhotoDialog.OnGetFileListener() {
            @Override
            public void AfterGetFile(File file) {
                if (file != null) {
                    mAvaterdata = FileUtils.getByteFile(file);
                    if (mAvaterdata != null) {
                        try {
                            long currentTime = new Date().getTime();
                            // getTimestamp holds the credential time saved in onDataChanged, in
                            // epoch milliseconds. While now is at or before it, the upload starts
                            // at once; otherwise credentials are fetched first and onDataChanged
                            // resumes the upload with mAvaterdata.
                            if (currentTime <= ac.getTimestamp()) {
                                sendPic(mAvaterdata);
                            } else {//从阿里获取oss的token
                                ac.OssToken(ac, networkHelper);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Creates a new AliYunUtil for each upload and gives it the image bytes. On success, the
     * returned address is passed with an empty first string to sendReviceHeadNick.
     */
    public void sendPic(byte[] imageFile) throws IOException {
        aliyunUtil = new AliYunUtil(this);
        aliyunUtil.setData(imageFile);
        aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
            @Override
            public void sendSuccess(List<String> urls) {
                // Only one image was set, so the first URL is its address; the list must not be
                // empty.
                String url = urls.get(0);
                ac.sendReviceHeadNick(ac,
                        networkHelper, "", url);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replies are routed by the exact request path, including the version query; any other path is
     * ignored.
     */
    public void onDataChanged(ResponseBean responseBean, String uri) {
        if (uri.equals("util/get_oss_token.json?ver=2.5.3")) {
            try {
                String result = responseBean.getData();
                JSONObject resultObject = new JSONObject(result);
                // detail is itself a JSON string, so it is parsed again for each field.
                String detail = resultObject.getString("detail");

                String access_key_id = new JSONObject(detail).getString("access_key_id");
                String access_key_secret = new JSONObject(detail).getString("access_key_secret");
                String token = new JSONObject(detail).getString("token");
                String time_stamp = new JSONObject(detail).getString("timestamp");
                //保存到本地
                ac.setAccess_key_id(access_key_id);
                ac.setAccess_key_secret(access_key_secret);
                ac.setToken(token);
                // The literal 'Z' in the pattern is not read as a zone, so the formatter is pinned
                // to GMT. If parsing fails, the keys above stay saved, but the timestamp keeps its
                // old value and no upload is made.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Date date = sdf.parse(time_stamp);
                    ac.setTimestamp(date.getTime());
                    //再上传头像
                    sendPic(mAvaterdata);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (uri.equals("user/modify_user_new.json?ver=2.5.3")) {
            try {
                String result = responseBean.getData();
                JSONObject resultObject = new JSONObject(result);
                String detail = resultObject.getString("detail");
                String head_pic_url = new JSONObject(detail).getString("head_pic_url");
                Toast.makeText(ac, "修改头像", Toast.LENGTH_LONG)
                        .show();
                String style = new JSONObject(detail).getString("style");
                Account o = Utility.getAccount(ac);
                // The saved head picture is the URL with the style suffix appended, while the view
                // below loads the plain URL.
                o.setHeadPic(head_pic_url + style);
                Utility.saveAccount(this, o);
                // Updates the chat library's cached user so conversations show the new avatar.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(o.getUserId(), o.getNickname(), Uri.parse(o.getHeadPic())));
                Glide.with(this).load(head_pic_url).placeholder(R.drawable.ic_noheader_male).into(mAvatar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
