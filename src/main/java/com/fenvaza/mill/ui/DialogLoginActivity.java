/*
 * A dialog-style quick-login screen that takes a phone number and a second credential, requests a
 * verification code and logs the user in. Every server reply comes back through onDataChanged and
 * is matched on its exact URL string. Tapping the verify button sends a timestamp request, and its
 * reply's "result" is fed into the verification request. The reply tagged as the code request
 * starts a countdown on the button. A login reply is saved as an Account by showData, then the
 * source extra picks the follow-up action before the screen finishes.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.user.QuickLoginSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLoginActivity extends NewBaseActivity {

    private ClearEditText mEtLoginPhone;
    private ClearEditText mEtLoginPwd;
    private TextView mBtnOk;
    private ImageView mIvFinish;
    private Button mTvVerfity;

    private String url;
    private String content;
    private String title;
    private Context context;

    /**
     * Read from the QuickLoginSourceEnum.KEY extra; it selects which post-login branch of
     * onDataChanged runs, and a null or unknown value runs none of them.
     */
    private String source;
    /**
     * Opened in WebActivity after login, but only when source is QuickLoginSourceEnum.URL and this
     * value is non-empty.
     */
    private String targetUrl;

    /**登录成功后埋点上报*/
    private String buriedPointAfterSucc;
    /**
     * Intent extra key whose value, when non-empty, is reported as both the Umeng event id and
     * label after a successful login or publish check.
     */
    public static final String KEY_BURIED_POINT_AFTER_SUCC = "buriedPointAfterSucc";

    public static final String EXTRA_SOURCE = "extra_data_point_source";
    /**
     * Null unless the EXTRA_SOURCE extra is present; when non-empty, clicks on the verify and
     * login buttons are also sent as "iou_dialog_login" sensors events carrying this value.
     */
    private String dataPointSource;

    @Override
    public void onDataChanged(ResponseBean responseBean, String urls) {
        // A null urls throws at the first equals, and like any parsing failure below it lands in
        // the catch, showing the generic error toast; URLs matching no branch are ignored.
        try {
            if (urls.equals("get_verification_code_v2.json?ver=2.5.3")) {
                DataPointUtils.setUmengBuriedPoint(ac, "ksdl_cgyzm", "成功获取验证码");

                // A new helper is built for each successful code reply and bound to mTvVerfity,
                // with the code_send text, the values 60 and 1, and the text_dark1c colour.
                CountDownButtonHelper helper = new CountDownButtonHelper(mTvVerfity, getString(R.string.code_send), 60, 1, getResources().getColor(R.color.text_dark1c));
                helper.start();
            } else if (urls.equals("login_in.json?ver=2.5.3")) {
                // Set before showData, so the flag stays true even if showData throws.
                ConstantUtils.addPublic = true;
                // If showData throws, none of the source branches run and finish() is skipped, so
                // the dialog stays open behind the error toast.
                showData(responseBean);
                if (QuickLoginSourceEnum.MESSAGE_ONKEY_LOGIN.source.equals(source)) {
                    Intent intent = new Intent("com.fenvaza.corner");
                    // Sent in addition to the msg_type 5 broadcast already issued inside showData.
                    intent.putExtra("msg_type", 7);
                    intent.setAction("com.fenvaza.corner");
                    sendBroadcast(intent);
                }
                else if(QuickLoginSourceEnum.CREATE_PUBLIC_IOU.source.equals(source)) {
                    // The reply to this check is handled later by the if_can_publish branch below,
                    // which opens CreatePublicIou_Activity.
                    ac.sendIfCanPublish(getNetworkHelper(), this);
                }
                else if(QuickLoginSourceEnum.WEB_VIEW_TO_LOGIN.source.equals(source)) {
                    // Lets the caller started for a result see RESULT_OK before finish() below.
                    setResult(RESULT_OK);
                }
                else if(QuickLoginSourceEnum.URL.source.equals(source)) {

                    // With an empty target URL the URL source does nothing beyond finishing.
                    if(!TextUtils.isEmpty(targetUrl)) {

                        if(!TextUtils.isEmpty(buriedPointAfterSucc)){
                            DataPointUtils.setUmengBuriedPoint(DialogLoginActivity.this, buriedPointAfterSucc, buriedPointAfterSucc);
                        }

                        Intent intent = new Intent(DialogLoginActivity.this, WebActivity.class);
                        intent.putExtra("url", targetUrl);
                        startActivity(intent);
                        //记录H5签到上次扫码时间
                        if ((URLs.getIpHost() + "h5/iou/discover/sign.html").equals(targetUrl)) {
                            SharedPreferencesUtils.saveSignLatestScanMills(this);
                        }
                    }
                }

                // Reached for every source, including null or unknown ones, once showData has
                // succeeded.
                finish();
            }
            else if("loanOrder/if_can_publish.json?ver=2.5.3".equals(urls)) {
                if(!TextUtils.isEmpty(buriedPointAfterSucc)){
                    DataPointUtils.setUmengBuriedPoint(DialogLoginActivity.this, buriedPointAfterSucc, buriedPointAfterSucc);
                }
                Intent intent = new Intent(DialogLoginActivity.this, CreatePublicIou_Activity.class);
                startActivity(intent);
            }
            else if (urls.equals("current_timestamp.json?ver=2.5.3")) {
                // The reply's data must be a JSON object with a "result" field; otherwise
                // getString throws and the catch shows the error toast. The value is passed as the
                // last argument of the verification request, with the current, untrimmed phone
                // text.
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                String result = jsonObject.getString("result");
                ac.sendReVerificationVRequest(getNetworkHelper(),
                        this,
                        "7",
                        "",
                        mEtLoginPhone.getText().toString(),
                        "8",
                        "",
                        "",
                        result);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

    @Override
    public void initTop() {
        // Reported every time the screen is set up, before any extras are read.
        DataPointUtils.setUmengBuriedPoint(ac, "ksdl_y", "弹出快速登录页");

        if (getIntent().hasExtra(EXTRA_SOURCE)) {
            dataPointSource = getIntent().getStringExtra(EXTRA_SOURCE);
        }

        source = getIntent().getStringExtra(QuickLoginSourceEnum.KEY);
        targetUrl = getIntent().getStringExtra(QuickLoginSourceEnum.KEY_TARGET_URL);
        buriedPointAfterSucc = getIntent().getStringExtra(KEY_BURIED_POINT_AFTER_SUCC);
    }

    /**
     * Binds the views that initData's listeners and onDataChanged use, so those fields stay null
     * until this runs.
     */
    @Override
    public void initView() {

        setContentView(R.layout.activity_dialog_login);
        mEtLoginPhone = (ClearEditText) findViewById(R.id.et_mobile);
        mEtLoginPwd = (ClearEditText) findViewById(R.id.et_password);

        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mTvVerfity = (Button) findViewById(R.id.tv_verify);
        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
    }

    @Override
    public void initData() {


        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not call setResult, so a caller waiting for a result gets no
                // RESULT_OK.
                DataPointUtils.setUmengBuriedPoint(ac, "ksdl_x", "关闭快速登录页");
                finish();
            }
        });

        mTvVerfity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dataPointSource)) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("source", dataPointSource);
                    data.put("click", "验证码");
                    DataPointUtils.addSensorsData("iou_dialog_login", data);
                }

                DataPointUtils.setUmengBuriedPoint(ac, "ksdl_djyzm", "点击获取验证码");

                // Only an 11-character trimmed number starts the request chain. The non-empty
                // check inside can then never fail, so both toasts come from the length check.
                if (mEtLoginPhone.getText().toString().trim().length() == 11) {
                    if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                        // Only the timestamp is requested here; the code request itself is sent
                        // from onDataChanged once the timestamp reply arrives.
                        ac.sendGetTimeStampRequest(DialogLoginActivity.this, getNetworkHelper());
                    } else {
                        ToastUtils.showToast(DialogLoginActivity.this, "请输入正确的手机号码", false, 0);
                    }
                } else {
                    ToastUtils.showToast(DialogLoginActivity.this, "请输入正确的手机号码", false, 0);
                }
            }
        });
        mEtLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(ac, "ksdl_sj", "输入手机号");
            }
        });
        // Each edit re-evaluates the login button. With both fields filled, it installs a fresh
        // click listener, which on Android also makes the view clickable again. If either field is
        // empty, it greys the button and disables clicks. Before the first edit no listener is set
        // here.
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString()) && !TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    mBtnOk.setBackgroundResource(R.drawable.btn_press_selector);
                    mBtnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(dataPointSource)) {
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("source", dataPointSource);
                                data.put("click", "登录");
                                DataPointUtils.addSensorsData("iou_dialog_login", data);
                            }

                            // Rechecked at click time. The login sends login type "7", which
                            // matches setLoginType(7) in showData, and an empty third argument.
                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    ac.sendLoginInRequest(DialogLoginActivity.this, getNetworkHelper(), mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());
                                } else {
                                    ToastUtils.showToast(DialogLoginActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(DialogLoginActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });
                } else {
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    mBtnOk.setClickable(false);
                }
            }
        });

        // Mirrors the phone watcher, so a change in either field updates the button the same way.
        mEtLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString()) && !TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    mBtnOk.setBackgroundResource(R.drawable.btn_press_selector);
                    mBtnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(dataPointSource)) {
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("source", dataPointSource);
                                data.put("click", "登录");
                                DataPointUtils.addSensorsData("iou_dialog_login", data);
                            }

                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    ac.sendLoginInRequest(DialogLoginActivity.this, getNetworkHelper(), mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());
                                } else {
                                    ToastUtils.showToast(DialogLoginActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(DialogLoginActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });
                } else {
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    mBtnOk.setClickable(false);
                }
            }
        });

        // A static flag consumed once: it is cleared before the alert, so a given conflict raises
        // the dialog a single time.
        if (SystemParams.CONFILC) {
            SystemParams.CONFILC = false;
            UIUtils.alertDialog(this, 3, getString(R.string.conflict_user_error));
        }

    }

    /**
     * The reply's data holds a "detail" value that is read as a string and parsed twice. org.json
     * supplies url, content and title, where opt returns null for missing keys and a non-string
     * value throws ClassCastException. Fastjson maps the same string into RegisterResponse. Any
     * exception propagates to onDataChanged's catch.
     */
    private void showData(ResponseBean responseBean) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBean.getData());
        String str = jsonObject.getString("detail");
        jsonObject = new JSONObject(str);
        url = (String) jsonObject.opt("red_envelope_share_url");
        content = (String) jsonObject.opt("content");
        title = (String) jsonObject.opt("title");

        RegisterResponse response = JSON.parseObject(str, RegisterResponse.class);
        Account account = new Account();
        // head_pic, id_card_name and email_address are set only when non-empty; every other field
        // is copied as-is, nulls included.
        if (!TextUtils.isEmpty(response.head_pic)) {
            account.setHeadPic(response.head_pic);
        }
        //更新融云token
        account.setRongyun_token(response.rongyun_token);
        //更新认证状态
        account.setCredit_manager_status(response.credit_manager_status);
        //更新推送设置
        account.setIf_push(response.if_push);
        account.setCity(response.city);
        account.setCity_num(response.city_num);
        account.setManager_tag(response.manager_tag);
        account.setHas_old_iou(response.has_old_iou);
        account.setIf_push_schedule(response.if_push_schedule);
        account.setNickname(response.nick_name);
        account.setQrCode(response.qr_code);
        account.setIdCard(response.id_card);
        account.setLoginType(7);
        account.setUserId(response.user_id);
        account.setMobile(response.mobile);
        account.setMobileMd5(response.mobile_md5);
        account.setToken(response.token);
        //二维码图片地址
        account.setQr_code_url(response.qr_code_url + response.style);
        if (!TextUtils.isEmpty(response.id_card_name)) {
            account.setRealname(response.id_card_name);
        }
        if (!TextUtils.isEmpty(response.email_address)) {
            account.setEmail_address(response.email_address);
        }
        // Fixed to the same version that suffixes every request URL matched in onDataChanged.
        account.setVersion("2.5.3");
        //更新认证
        account.setIdentification(response.identification);
        //更新芝麻认证
        account.setZhima_status(response.zhima_status);
        // 芝麻信用
        account.setScore(response.zhima_score);

        // The account is saved before the msg_type 5 broadcast is sent.
        Utility.saveAccount(this, account);
        Intent intent = new Intent("com.fenvaza.corner");
        intent.putExtra("msg_type", 5);
        intent.setAction("com.fenvaza.corner");
        sendBroadcast(intent);

        DataPointUtils.sensorsLogin();

        // 绑定umeng 设备标记
        String deviceToken = ApplicationController.umengToken;
        // The device binding request is sent only when a push token is already present.
        if (!TextUtils.isEmpty(deviceToken)) {
            ac.sendBindDeviceTokenRequest(this, getNetworkHelper(), deviceToken);
        }

        // Recorded only after parsing, saving and broadcasting have all succeeded.
        DataPointUtils.setUmengBuriedPoint(ac, "ksdl_wc", "点击完成按钮");
    }


}
