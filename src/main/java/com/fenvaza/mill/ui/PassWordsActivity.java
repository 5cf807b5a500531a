/*
 * Runs a phone-and-password login screen: initView binds the widgets and fills in the phone number
 * from the launching intent, initData wires the listeners, and onDataChanged handles the reply.
 * Both text fields share one rule, applied after every edit of either field: when both are
 * non-empty, the login button gets the pressed-state background and a click handler that records
 * an analytics event and calls sendLoginInRequest with the phone, the literal "1" and the
 * password. When a response arrives for the login path, showData copies the "detail" object into
 * an Account, saves it, sends a broadcast, binds the device token if there is one and closes the
 * screen.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.ResetPwdSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc : 密码登录
 */
public class PassWordsActivity extends NewBaseActivity {
    /**
     * Extra carrying the phone number to prefill.
     */
    public static final String EXTRA_PHONE = "extra_phone";

    // 电话号码输入框
    private ClearEditText mEt_Mobile;
    // 显示密码
    private FrameLayout mShow_Password;
    // 密码输入框
    private ClearEditText mEt_Password2;
    // 开启密码
    private ImageView mIv_off;
    // 登录按钮
    private TextView mTvOk;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on the
     * show-password area reveals the password.
     */
    private boolean status;
    // 忘记密码
    private RelativeLayout mRlForgetPassword;

    /**
     * 要分享的链接地址
     */
    private String url;
    /**
     * 邀请内容
     */
    private String content;
    /**
     * 邀请标题
     */
    private String title;

    /**
     * Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
     */
    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("密码登录");
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below; otherwise each lookup
        // returns null and the listener setup in initData would throw.
        setContentView(R.layout.activity_passwords);
        mShow_Password = (FrameLayout) findViewById(R.id.show_password);
        mEt_Password2 = (ClearEditText) findViewById(R.id.et_password);
        mEt_Mobile = (ClearEditText) findViewById(R.id.et_mobile);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mRlForgetPassword = (RelativeLayout) findViewById(R.id.rl_forget_password);
        mIv_off = (ImageView) findViewById(R.id.iv_off);

        // The phone field is filled only when the caller passed EXTRA_PHONE; without it the field
        // stays empty and the login button stays inactive until both fields get text.
        if (getIntent().hasExtra(EXTRA_PHONE)) {
            String phone = getIntent().getStringExtra(EXTRA_PHONE);
            mEt_Mobile.setText(phone);
            // Moves the cursor to the end of the filled-in number, e.g. after the 11th character
            // of an 11-digit number, so further typing appends.
            mEt_Mobile.setSelection(phone.length());
        }
    }

    @Override
    public void initData() {
        // Toggles the password field between masked and visible input types; iv_off is visible
        // only while the field is masked. From the initial state: status is false, so a tap sets
        // the visible-password type, status becomes true and iv_off is hidden; a second tap
        // restores the masked type and shows iv_off again.
        mShow_Password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status) {
                    mEt_Password2.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    status = false;
                    mIv_off.setVisibility(View.VISIBLE);
                } else {
                    mEt_Password2.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    status = true;
                    mIv_off.setVisibility(View.GONE);
                }
            }
        });
        // Opens GetVerificationActivity for the forgotten-password flow, passing an mType value
        // and the FORGET signal of ResetPwdSourceEnum under its KEY.
        mRlForgetPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "忘记密码");
                DataPointUtils.addSensorsData("iou_password_login", map);
                // 忘记密码
                Intent intent = new Intent(PassWordsActivity.this,
                        GetVerificationActivity.class);
                // The phone extra is added only when the field has text, so the next screen gets
                // no "phone" extra at all rather than an empty string.
                if (!TextUtils.isEmpty(mEt_Mobile.getText().toString())) {
                    intent.putExtra("phone", mEt_Mobile.getText().toString());
                }
                intent.putExtra("mType", "2");
                intent.putExtra(ResetPwdSourceEnum.KEY,
                        ResetPwdSourceEnum.FORGET.signal);
                startActivity(intent);
            }
        });
        // Records an analytics point each time the phone field is tapped; the text itself is not
        // read here.
        mEt_Mobile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DataPointUtils.setUmengBuriedPoint(ac, "mm_sj", "输入手机号");
            }
        });
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        mEt_Mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks both fields, not just this one, because either watcher may fire last. The
                // same block appears in the password watcher, so any change to the enabling rule
                // must be made in both places.
                if (TextUtils.isEmpty(mEt_Mobile.getText().toString())
                        || TextUtils.isEmpty(mEt_Password2.getText()
                                .toString())) {
                    mTvOk.setBackgroundResource(R.color.grey_b);
                    // setClickable(false) only stops clicks and greys the button; any listener set
                    // earlier stays attached.
                    mTvOk.setClickable(false);
                } else {
                    mTvOk.setBackgroundResource(R.drawable.btn_press_selector);
                    // A fresh listener is installed on each qualifying edit. setOnClickListener
                    // also marks the view clickable again, which is what re-enables the button
                    // after setClickable(false).
                    mTvOk.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("click", "登录");
                            DataPointUtils.addSensorsData("iou_password_login", map);
                            // The fields are read again at click time, so the values sent are
                            // those on screen when tapped. The phone is checked first, so with
                            // both fields empty only the phone prompt toast appears.
                            if (!TextUtils.isEmpty(mEt_Mobile.getText()
                                    .toString())) {
                                if (!TextUtils.isEmpty(mEt_Password2.getText()
                                        .toString())) {
                                    ac
                                            .sendLoginInRequest(
                                                    PassWordsActivity.this,
                                                    getNetworkHelper(),
                                                    mEt_Mobile.getText()
                                                            .toString(),
                                                    "1",
                                                    mEt_Password2.getText()
                                                            .toString(), "");
                                } else {
                                    ToastUtils.showToast(
                                            PassWordsActivity.this, "密码不能为空",
                                            false, 0);
                                    return;
                                }

                            } else {
                                ToastUtils.showToast(PassWordsActivity.this,
                                        "请输入手机号", false, 0);
                                return;
                            }
                        }

                    });
                }
            }
        });
        // Analytics point for tapping the password field, mirroring the one on the phone field.
        mEt_Password2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DataPointUtils.setUmengBuriedPoint(ac, "mm_mm", "输入密码");
            }
        });
        mEt_Password2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enabling rule and click handler as the phone watcher, repeated here so that
                // edits to the password field also refresh the button.
                if (TextUtils.isEmpty(mEt_Mobile.getText().toString())
                        || TextUtils.isEmpty(mEt_Password2.getText()
                                .toString())) {
                    mTvOk.setBackgroundResource(R.color.grey_b);
                    mTvOk.setClickable(false);
                } else {
                    mTvOk.setBackgroundResource(R.drawable.btn_press_selector);
                    mTvOk.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("click", "登录");
                            DataPointUtils.addSensorsData("iou_password_login", map);
                            if (!TextUtils.isEmpty(mEt_Mobile.getText()
                                    .toString())) {
                                if (!TextUtils.isEmpty(mEt_Password2.getText()
                                        .toString())) {
                                    ac
                                            .sendLoginInRequest(
                                                    PassWordsActivity.this,
                                                    getNetworkHelper(),
                                                    mEt_Mobile.getText()
                                                            .toString(),
                                                    "1",
                                                    mEt_Password2.getText()
                                                            .toString(), "");
                                } else {
                                    ToastUtils.showToast(
                                            PassWordsActivity.this, "密码不能为空",
                                            false, 0);
                                    return;
                                }

                            } else {
                                ToastUtils.showToast(PassWordsActivity.this,
                                        "请输入手机号", false, 0);
                                return;
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * Required by the base class but empty; every click on this screen goes through the anonymous
     * listeners set in initData.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Treats the up arrow as a return to LoginActivity: it logs the tap to both analytics helpers,
     * starts LoginActivity and finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Map<String, Object> map = new HashMap<>();
                map.put("click", "返回");
                DataPointUtils.addSensorsData("iou_password_login", map);

                Intent intent = new Intent(
                        PassWordsActivity.this, LoginActivity.class);
                startActivity(intent);
                DataPointUtils.setUmengBuriedPoint(ac, "mm_fh", "退出密码登录页");
                finish();
                break;
            default:
                break;
        }
        // super is still called for every item, including home after finish(), and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The url parameter is the request path and shadows the field of the same name. Only the login
     * path is handled; replies for any other path are ignored.
     */
    @Override
    public void onDataChanged(ResponseBean responseContent, String url) {
        try {
            if (url.equals("login_in.json?ver=2.5.3")) {// 登录接口
                // The flag in ConstantUtils is set before parsing, so it stays true even when
                // showData then fails.
                ConstantUtils.addPublic = true;
                showData(responseContent);
            }
        } catch (Exception e) {
            // Any exception from showData ends here with a generic error toast, and the screen
            // stays open. This includes a JSONException for a missing "detail" key and a
            // ClassCastException from the casts on opt.
            ToastUtils.showToast(this,
                    getString(R.string.error), false, 0);
        }
    }

    /**
     * Parses the response in two steps. The data string holds an object whose "detail" value is
     * read with getString and parsed again: once with org.json for the share fields, and once with
     * fastjson into RegisterResponse for the account.
     */
    private void showData(ResponseBean responseContent) throws JSONException {
        String rs = responseContent.getData();
        JSONObject jsonObject = new JSONObject(rs);
        String detail = jsonObject.getString("detail");
        JSONObject jsonObject2 = new JSONObject(detail);
        // opt returns null when a key is absent, so url, content and title become null instead of
        // failing; a present non-string value makes the cast throw.
        url = (String) jsonObject2.opt("red_envelope_share_url");
        content = (String) jsonObject2.opt("content");
        title = (String) jsonObject2.opt("title");

        RegisterResponse response = JSON.parseObject(detail,
                RegisterResponse.class);
        // Head picture, real name and email are set only when the reply has a non-empty value, so
        // an empty value leaves those Account fields as the new Account holds them.
        Account account = new Account();
        if (!TextUtils.isEmpty(response.head_pic)) {
            account.setHeadPic(response.head_pic);
        }
        account.setCredit_manager_status(response.credit_manager_status);

        account.setIf_push(response.if_push);
        account.setCity(response.city);
        account.setCity_num(response.city_num);
        account.setManager_tag(response.manager_tag);
        account.setHas_old_iou(response.has_old_iou);
        account.setIf_push_schedule(response.if_push_schedule);
        account.setNickname(response.nick_name);
        account.setQrCode(response.qr_code);
        account.setIdCard(response.id_card);
        // Marks the account with login type 2, a value that is fixed for this screen.
        account.setLoginType(2);
        account.setUserId(response.user_id);
        account.setMobile(response.mobile);
        account.setMobileMd5(response.mobile_md5);
        account.setToken(response.token);
        // The QR code address is the returned address with the style appended, e.g. qr_code_url
        // "q/" and style "1" give "q/1".
        account.setQr_code_url(response.qr_code_url + response.style);
        if (!TextUtils.isEmpty(response.id_card_name)) {
            account.setRealname(response.id_card_name);
        }
        if (!TextUtils.isEmpty(response.email_address)) {
            account.setEmail_address(response.email_address);
        }
        // The version is the same literal that appears in the login path checked in onDataChanged.
        account.setVersion("2.5.3");
        account.setRongyun_token(response.rongyun_token);
        account.setIdentification(response.identification);
        account.setZhima_status(response.zhima_status);
        account.setScore(response.zhima_score);

        // The account is saved before the broadcast, the analytics login and the device bind run,
        // so all of them happen after the save.
        Utility.saveAccount(PassWordsActivity.this, account);
        int msg_type = 5;
        // The broadcast carries msg_type 5, and its action is given both to the constructor and to
        // setAction.
        Intent intent = new Intent("com.fenvaza.corner");
        intent.putExtra("msg_type", msg_type);
        intent.setAction("com.fenvaza.corner");
        sendBroadcast(intent);

        DataPointUtils.sensorsLogin();

        // The device token comes from a static field on ApplicationController; when it is null or
        // empty, no bind call is made and the login still completes.
        String deviceToken = ApplicationController.umengToken;
        // 发送绑定设备
        if (!TextUtils.isEmpty(deviceToken)) {
            ac.sendBindDeviceTokenRequest(this,
                    getNetworkHelper(), deviceToken);
        }
        // This click analytics point is recorded only after a successful parse. finish() then
        // closes the screen without starting another activity.
        DataPointUtils.setUmengBuriedPoint(ac, "mm_dl", "点击登录按钮");
        finish();
    }

}
