/*
 * Phone login screen. After a pre-check, the verify button asks for a server timestamp, and
 * onDataChanged sends the verification-code request with it. When the code is sent, onDataChanged
 * moves focus to the second field and starts a countdown on the button. The two text watchers
 * enable the login button only while both fields have text, and a successful login response is
 * turned into a saved Account and a broadcast in showData. Other controls lead to WeChat login,
 * password login, registration, password reset, the agreement page and a host-switch dialog.
 */
package com.fenvaza.mill.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.enums.ResetPwdSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.SharedPreferencesUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;
import com.fenvaza.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

@ContentView(R.layout.login_activity)
public class LoginActivity extends NewBaseActivity {
    private TextView TextView;
    //获取验证码按钮
    private Button mTvVerfity;
    /**
     * Login button: the two text watchers swap its background and click listener depending on
     * whether both input fields currently hold text.
     */
    private TextView mBtnOk;
    //登录界面的关闭按钮
    private ImageView mClose;
    //密码登录
    private TextView mTvPassWord;
    //忘记密码
    private TextView mTvForget;
    //没有账号，去注册
    private TextView mTvToRegister;
    //手机号
    private ClearEditText mEtLoginPhone;
    //密码
    private ClearEditText mEtLoginPwd;
    //微信第三方登录
    private TextView mIvWeiXin;
    //底部控制区域
    private LinearLayout mButtomZone;

    //提示信息
    private TextView mTv_Prompt;
    private SpannableString spanableInfo;

    private String url;
    private String title;
    private String content;
    private String sourceType;
    /**
     * Set in initTop and cleared in onDestroy; onResume passes it as the Context for the
     * installed-package lookup, so it relies on initTop having run first.
     */
    public static LoginActivity instance;
    private int btnFlag = 0;


    /**
     * Hides the action bar, records the page-view event and publishes this activity through the
     * static instance field before any view work happens.
     */
    @Override
    public void initTop() {
        getActionBar().hide();
        DataPointUtils.setUmengBuriedPoint(ac, "xdl_y", "进入登录页");
        instance = this;
        sourceType = getIntent().getStringExtra(ResetPwdSourceEnum.KEY);
    }

    @Override
    public void initView() {
        mTvVerfity = (Button) findViewById(R.id.tv_verify);  // tv_verify

        mClose = (ImageView) findViewById(R.id.iv_lose);        // iv_lose


        mBtnOk = (TextView) findViewById(R.id.btn_ok);         // btn_ok

        mTvPassWord = (TextView) findViewById(R.id.tv_password);

        mIvWeiXin = (TextView) findViewById(R.id.login_iv_weixin);

        mEtLoginPhone = (ClearEditText) findViewById(R.id.et_mobile);  // et_mobile

        mEtLoginPwd = (ClearEditText) findViewById(R.id.et_password);  // et_password

        mTvForget = (TextView) findViewById(R.id.tv_forget);  // tv_forget

        mTvToRegister = (TextView) findViewById(R.id.tv_to_register);

        mButtomZone = (LinearLayout) findViewById(R.id.ll_bottom_zone);

        // The bottom zone is forced visible here regardless of its state in the layout.
        mButtomZone.setVisibility(View.VISIBLE);

        mTv_Prompt = (TextView) findViewById(R.id.tv_prompt);

        mTv_Prompt.setClickable(true);

        //获得点击事件
        mTv_Prompt.setText(getClickableSpan());
        //设置可点击文本的移动方式
        mTv_Prompt.setMovementMethod(LinkMovementMethod.getInstance());

        // Listeners must be attached after every findViewById above, because setListener
        // dereferences each of these fields.
        setListener();
        // The conflict flag is consumed once: it is reset before the dialog is shown, so a later
        // initView call does not show the same alert again.
        if (SystemParams.CONFILC) {
            SystemParams.CONFILC = false;
            UIUtils.alertDialog(this, 3, getString(R.string.conflict_user_error));
        }
    }

    /**
     * 获得TextView中的点击事件
     *
     * @return
     */
    private CharSequence getClickableSpan() {
        //创建一个spanableInfo对象,
        spanableInfo = new SpannableString("点击“进入”代表您已同意《软件服务协议》");
        //获得一个点击事件
        View.OnClickListener c = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                // The agreement page address is built from the current host returned by
                // URLs.getIpHost(), so it follows any host saved through the change dialog.
                intent.putExtra("url", URLs.getIpHost() + "/h5/huizhiPact.html");
                startActivity(intent);
            }
        };
        //为点击事件设置样式和响应
        spanableInfo.setSpan(new Clickable(c), 12, 20, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void initData() {

    }


    /**
     * Wires every control; the login button gets no listener here because the text watchers at the
     * end install it once both fields are non-empty.
     */
    public void setListener() {
        mTvVerfity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "获取验证码");
                DataPointUtils.addSensorsData("iou_login", map);
                DataPointUtils.setUmengBuriedPoint(ac, "xdl_djyzm", "点击获取验证码");
                // Checks run in order: empty input gives a toast, the exact value 20151010 opens
                // the host dialog, fewer than 11 characters gives a toast, and anything else
                // starts the code request. For example, "12345" is rejected for length, while any
                // input of 11 or more characters passes because only a minimum length is checked.
                String phone = mEtLoginPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.equals("20151010")) {
                        getChangeDialog().show();
                    } else {
                        if (phone.length() < 11) {
                            ToastUtils.showToast(LoginActivity.this, "请输入正确的手机号码", false, 0);
                        } else {
                            //发网络请求数据
                            ac.sendGetTimeStampRequest(LoginActivity.this, getNetworkHelper());
                        }
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, "请输入手机号", false, 0);
                }
            }
        });

        //关闭
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPointUtils.setUmengBuriedPoint(ac, "xdl_x", "关闭登录页");
                finish();
            }
        });

        //微信登录
        mIvWeiXin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "微信登录");
                DataPointUtils.addSensorsData("iou_login", map);
                DataPointUtils.setUmengBuriedPoint(LoginActivity.this, "xdl_wx", "点击微信登录");
                // A progress indicator is shown before handing off to the WeChat entry activity;
                // it is not dismissed anywhere in this activity.
                ac.showProgess(R.string.wechat_login, LoginActivity.this);
                WXEntryActivity.weChatLogin(LoginActivity.this);
            }
        });

        // 忘记密码
        mTvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this, GetVerificationActivity.class);
                // The typed phone is forwarded only when non-empty, so the next screen receives no
                // phone extra instead of an empty one.
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                    intent.putExtra("phone", mEtLoginPhone.getText().toString());
                }
                // mType "2" together with the FORGET source marks this launch of
                // GetVerificationActivity as a reset; the register button below uses mType "1"
                // with no source extra.
                intent.putExtra("mType", "2");
                intent.putExtra(ResetPwdSourceEnum.KEY, ResetPwdSourceEnum.FORGET.signal);
                startActivity(intent);
            }
        });

        // 去注册
        mTvToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, GetVerificationActivity.class);
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                    intent.putExtra("phone", mEtLoginPhone.getText().toString());
                }
                DataPointUtils.setUmengBuriedPoint(ac, "zc_zcy", "进入注册页面");
                intent.putExtra("mType", "1");
                startActivity(intent);
            }
        });

        // 密码 登录
        mTvPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Map<String, Object> map = new HashMap<>();
                map.put("click", "密码登录");
                DataPointUtils.addSensorsData("iou_login", map);
                DataPointUtils.setUmengBuriedPoint(ac, "mm_y", "进入密码登录页");
                Intent intent = new Intent(LoginActivity.this, PassWordsActivity.class);
                // Unlike the other handlers, this one trims the phone before checking and
                // forwarding it, and it finishes this activity so back does not return here.
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString().trim())) {
                    intent.putExtra("extra_phone", mEtLoginPhone.getText().toString().trim());
                }
                startActivity(intent);
                finish();
            }
        });

        mEtLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(ac, "xdl_sj", "输入手机号");
            }
        });
        //监控手机号的变化
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString()) && !TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    mBtnOk.setBackgroundResource(R.drawable.btn_press_selector);
                    // A fresh listener replaces the previous one on every text change;
                    // setOnClickListener also makes the view clickable again, which undoes the
                    // setClickable(false) from the else branch.
                    mBtnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("click", "进入");
                            DataPointUtils.addSensorsData("iou_login", map);
                            // Both fields are checked again when the button is tapped, not only
                            // when the text changes, and a toast names whichever field is empty.
                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    // The phone and the password are sent with login type "7" and
                                    // an empty fourth argument; showData later stores the same
                                    // type 7 on the saved account.
                                    ac.sendLoginInRequest(LoginActivity.this, getNetworkHelper(), mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());
                                } else {
                                    ToastUtils.showToast(LoginActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(LoginActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });

                } else {
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    // The grey background and disabled click state stay until both fields contain
                    // text again.
                    mBtnOk.setClickable(false);

                }

            }
        });
        // Mirror of the phone watcher, so the button also reacts when only the password changes.
        mEtLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString()) && !TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    mBtnOk.setBackgroundResource(R.drawable.btn_press_selector);
                    mBtnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("click", "进入");
                            DataPointUtils.addSensorsData("iou_login", map);
                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    ac.sendLoginInRequest(LoginActivity.this, getNetworkHelper(), mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());
                                } else {
                                    ToastUtils.showToast(LoginActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(LoginActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });

                } else {
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    mBtnOk.setClickable(false);

                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        // The WeChat button is made invisible rather than gone, so it keeps its layout space when
        // the package check fails.
        boolean b = isWeixinAvilible(instance);
        if (b) {
            mIvWeiXin.setVisibility(View.VISIBLE);
        } else {
            mIvWeiXin.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }


    /**
     * Walks every installed package and returns true on the first exact name match; a null list or
     * no match returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags 0 requests only basic package info, which is enough to read packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    private void cleanData() {
        mEtLoginPhone.setText("");
        mEtLoginPwd.setText("");
    }

    @Override
    public void onDataChanged(ResponseBean bean, String urlPath) {
        try {
            // Responses are dispatched by exact path string including the version query, so a
            // request sent with a different path or version would match no branch and be ignored
            // silently.
            if (urlPath.equals("get_verification_code_v2.json?ver=2.5.3")) {
                // Once the code has been sent, focus moves to the second field and the soft
                // keyboard is toggled on so the user can type the received code right away.
                mEtLoginPhone.clearFocus();
                //获取焦点
                mEtLoginPwd.setFocusable(true);
                mEtLoginPwd.setFocusableInTouchMode(true);
                mEtLoginPwd.requestFocus();
                //强制弹出键盘
                InputMethodManager manager = (InputMethodManager) mEtLoginPwd.getContext().getSystemService(this.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                DataPointUtils.setUmengBuriedPoint(ac, "xdl_cgyzm", "成功获取验证码");
                // The countdown helper drives the verify button with 60 and 1 as its timing
                // arguments and the code_send text.
                CountDownButtonHelper helper = new CountDownButtonHelper(mTvVerfity, getString(R.string.code_send), 60, 1, getResources().getColor(R.color.text_dark1c));
                helper.start();
            } else if (urlPath.equals("login_in.json?ver=2.5.3")) {
                ConstantUtils.addPublic = true;
                showData(bean);
                finish();
            } else if (urlPath.equals("current_timestamp.json?ver=2.5.3")) {
                // The timestamp response carries JSON text in data, and its result field is
                // forwarded as the last argument of the verification request, with the current
                // phone field value.
                JSONObject object = new JSONObject(bean.getData());
                String timeStamp = object.getString("result");
                ac.sendReVerificationVRequest(getNetworkHelper(), this, "7", "", mEtLoginPhone.getText().toString(), "8", "", "", timeStamp);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

    /**
     * The detail field is itself a JSON string, so it is parsed twice: once with org.json for the
     * share fields and once with fastjson into RegisterResponse for the account fields.
     */
    private void showData(ResponseBean bean) throws JSONException {
        JSONObject jsonObject = new JSONObject(bean.getData());
        String detail = jsonObject.getString("detail");
        JSONObject detailObject = new JSONObject(detail);
        // opt returns null for a missing key, so these three fields may end up null; a non-string
        // value would throw ClassCastException, which onDataChanged catches.
        url = (String) detailObject.opt("red_envelope_share_url");
        content = (String) detailObject.opt("content");
        title = (String) detailObject.opt("title");
        RegisterResponse response = JSON.parseObject(detail, RegisterResponse.class);
        Account account = new Account();
        // Head picture, real name and email are copied only when non-empty, so an empty server
        // value leaves the Account default in place.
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
        account.setLoginType(7);
        account.setUserId(response.user_id);
        account.setMobile(response.mobile);
        account.setMobileMd5(response.mobile_md5);
        account.setToken(response.token);
        account.setQr_code_url(response.qr_code_url + response.style);
        if (!TextUtils.isEmpty(response.id_card_name)) {
            account.setRealname(response.id_card_name);
        }
        if (!TextUtils.isEmpty(response.email_address)) {
            account.setEmail_address(response.email_address);
        }
        account.setVersion("2.5.3");
        account.setIdentification(response.identification);
        account.setZhima_status(response.zhima_status);
        account.setScore(response.zhima_score);
        account.setRongyun_token(response.rongyun_token);
        // The account is saved before the broadcast below, so receivers of msg_type 5 can read the
        // new login state.
        Utility.saveAccount(this, account);
        Intent intent = new Intent("com.fenvaza.corner");
        intent.putExtra("msg_type", 5);
        intent.setAction("com.fenvaza.corner");
        sendBroadcast(intent);
        DataPointUtils.sensorsLogin();
        String token = ApplicationController.umengToken;
        // The push device token is bound only when one has already been obtained; otherwise no
        // bind request is sent from here.
        if (!TextUtils.isEmpty(token)) {
            ac.sendBindDeviceTokenRequest(this, getNetworkHelper(), token);
        }
        DataPointUtils.setUmengBuriedPoint(ac, "xdl_jr", "点击进入按钮");
    }

    /**
     * Adapts a plain View.OnClickListener to a ClickableSpan so the agreement text can reuse an
     * ordinary listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {

            // Forwards the widget that was tapped to the wrapped listener.
            mListener.onClick(v);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field after destruction keeps it from pointing at a destroyed
        // activity.
        instance = null;
    }

    /**
     * Builds a fresh dialog on each call; the inflated view shows the saved host, or the built-in
     * default address when nothing has been saved.
     */
    private Dialog getChangeDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.view_change_ipaddress, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_ip);
        TextView txtCur = (TextView) dialogView.findViewById(R.id.txt_current_ip);
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getIpConfig(this))) {
            txtCur.setText(SharedPreferencesUtils.getIpConfig(this));
        } else {
            txtCur.setText("http://api.loanapp.example/");
        }
        return new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pathUrl = editText.getText().toString();
                        if (TextUtils.isEmpty(pathUrl) || !pathUrl.startsWith("http") || !pathUrl.endsWith("/")) {
                            Toast.makeText(LoginActivity.this, "请输入正确的地址", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only these three exact addresses are saved; any other well-formed
                            // address gets the toast about pre-release or production environments.
                            if ("http://preapi.lending.example/".equals(pathUrl) || "http://api.lending.example/".equals(pathUrl) || "http://203.0.113.10/".equals(pathUrl)) {
                                SharedPreferencesUtils.setIpConfig(LoginActivity.this, pathUrl);
                                // URLs.HOST is rebuilt right away from the newly saved host plus
                                // the API path suffix, so later requests in this process use the
                                // new host without a restart.
                                URLs.HOST = URLs.getIpHost() + "iou-site/api/";
                                Toast.makeText(LoginActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(LoginActivity.this, "正式包只支持预发环境或正式环境的地址", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

}
