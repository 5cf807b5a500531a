/*
 * Builds and shows a full-screen quick-login popup over a WebView inside a WebActivity, and wires
 * its close button, verification-code button, phone and password fields and confirm button to the
 * ApplicationController. The popup and the verification button are stored in static fields, and
 * each call replaces them. The confirm button works only while both fields hold text: each field's
 * TextWatcher re-checks both values after every edit and either attaches a login click handler or
 * greys out and disables the button. Analytics events are recorded as the popup opens, closes and
 * is used.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaza.R;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.WebActivity;
import com.fenvaza.mill.view.ClearEditText;

public class WebViewLoginWindowUtils {

    /**
     * Holds the most recently shown login popup; each showLoginPopwindow call overwrites it, so
     * only the last popup is reachable through it.
     */
    public static PopupWindow loginPopwindow;
    /**
     * Verification-code button of the latest popup, replaced on every call like loginPopwindow.
     */
    public static Button mTvVerfity;


    /**
     * Must run on the UI thread because it inflates views and shows a PopupWindow anchored to
     * webView; webActivity supplies both the context and the network helper used by the requests
     * below.
     */
    public static void showLoginPopwindow(final WebActivity webActivity, WebView webView, final ApplicationController applicationController) {
        // Any progress indicator is dismissed first so it does not stay on screen with the new
        // popup.
        applicationController.dismissProgess();
        DataPointUtils.setUmengBuriedPoint(applicationController, "ksdl_y", "弹出快速登录页");
        LayoutInflater inflater = (LayoutInflater) webActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; the
        // PopupWindow constructor below sizes it to match parent instead.
        View layout = inflater.inflate(R.layout.activity_dialog_login, null);
        final ClearEditText mEtLoginPhone = (ClearEditText) layout.findViewById(R.id.et_mobile);
        final ClearEditText mEtLoginPwd = (ClearEditText) layout.findViewById(R.id.et_password);
        final TextView mBtnOk = (TextView) layout.findViewById(R.id.btn_ok);
        mTvVerfity = (Button) layout.findViewById(R.id.tv_verify);
        ImageView mIvFinish = (ImageView) layout.findViewById(R.id.iv_finish);
        //设置登录弹窗的View
        final PopupWindow popupWindow = loginPopwindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置登录弹窗可获取焦点
        loginPopwindow.setFocusable(true);
        //设置登录弹窗动画效果
        loginPopwindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Shown before the listeners are attached; no click can be handled until this method
        // returns, because both run on the UI thread.
        loginPopwindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
        mIvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DataPointUtils.setUmengBuriedPoint(applicationController, "ksdl_x", "关闭快速登录页");
                // Dismisses the popup instance captured in popupWindow, not whatever
                // loginPopwindow points to after a later call.
                popupWindow.dismiss();
                applicationController.dismissProgess();
            }
        });
        //获取验证码
        mTvVerfity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.setUmengBuriedPoint(applicationController, "ksdl_djyzm", "点击获取验证码");
                // Only emptiness is checked here; the phone number's format is not validated
                // before the request is sent.
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                    // The typed phone number goes to the controller with the fixed arguments "7"
                    // and "8"; their meaning is decided inside sendReVerificationBeforeRequest.
                    applicationController.sendReVerificationBeforeRequest(webActivity.getNetworkHelper(),
                            webActivity, "7", "", mEtLoginPhone.getText().toString(), "8", "", "");

                } else {
                    ToastUtils.showToast(webActivity, "请输入手机号", false, 0);
                }
            }
        });
        //输入手机号
        mEtLoginPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fires when the phone field is tapped, not when it is typed in; it only records
                // an analytics event.
                DataPointUtils.setUmengBuriedPoint(applicationController, "ksdl_sj", "输入手机号");
            }
        });
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read here, not just this one, so the button state reflects the
                // pair; for example, phone "13800000000" with an empty password takes the else
                // branch and greys the button.
                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString()) && !TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    mBtnOk.setBackgroundResource(R.drawable.btn_press_selector);
                    // A fresh listener replaces the previous one on each qualifying edit, and
                    // setOnClickListener makes the view clickable again, undoing
                    // setClickable(false) from the else branch.
                    mBtnOk.setOnClickListener(new View.OnClickListener() { // 登录
                        @Override
                        public void onClick(View v) {
                            // The fields are rechecked at click time because they may have changed
                            // since this listener was attached.
                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    // Sends the phone number and password exactly as typed,
                                    // untrimmed, with the fixed argument "7"; the result is
                                    // handled inside sendLoginInRequest.
                                    applicationController.sendLoginInRequest(webActivity, webActivity.getNetworkHelper(),
                                            mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());

                                } else {
                                    ToastUtils.showToast(webActivity, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(webActivity, "请输入手机号", false, 0);
                            }

                        }
                    });





                } else {
                    // The grey background and clearing clickable are what block login while either
                    // field is empty.
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    mBtnOk.setClickable(false);
                }
            }
        });


        // Mirrors the phone field's watcher so that editing either field updates the button;
        // without it, typing the password last would leave the button disabled, because the phone
        // watcher last saw an empty password.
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
                    //Button的监听事件
                    mBtnOk.setOnClickListener(new View.OnClickListener() { // 登录
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                    applicationController.sendLoginInRequest(webActivity, webActivity.getNetworkHelper(),
                                            mEtLoginPhone.getText().toString(), "7", "", mEtLoginPwd.getText().toString());

                                } else {
                                    ToastUtils.showToast(webActivity, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(webActivity, "请输入手机号", false, 0);
                            }

                        }
                    });


                } else {
                    mBtnOk.setBackgroundResource(R.color.grey_b);
                    mBtnOk.setClickable(false);
                }
            }
        });

        // The CONFILC flag is consumed once: it is cleared before the alert is shown, so the next
        // popup does not repeat the dialog.
        if (SystemParams.CONFILC) {
            SystemParams.CONFILC = false;
            UIUtils.alertDialog(webActivity, 3, webActivity.getString(R.string.conflict_user_error));

        }
    }
}
