/*
 * Runs the phone-verification screen shared by registration and password reset. mType from the
 * launching intent picks the mode: "1" is registration and any other value is reset. Tapping the
 * code button first fetches a server timestamp, and the timestamp reply sends the code request;
 * the code-sent reply starts a countdown on that button. Three text watchers keep the next button
 * enabled only while phone, code and password are all non-empty, and its click checks them and
 * sends either a code check or a reset request. onDataChanged routes each reply by URL to the next
 * screen, a finish, or a logout that clears session state.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.ui.enums.ResetPwdSourceEnum;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;
import com.sobot.chat.SobotApi;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

@ContentView(R.layout.activity_getverification_code)
public class GetVerificationActivity extends NewBaseActivity {
    /**
     * Set to the live activity in initData so other code can reach it statically; onDestroy clears
     * it only while it still points here.
     */
    protected static GetVerificationActivity mGetVfInstance;
    public static GetVerificationActivity instance = null;
    @ContentWidget(R.id.tv_next)
    protected TextView mNext;
    @ContentWidget(R.id.ce_mobile)
    protected ClearEditText mMobile;

    @ContentWidget(R.id.ce_verifaction)
    protected ClearEditText mVerfaction;

    @ContentWidget(R.id.btn_verification)
    protected Button mSendToGetV;
    /**
     * Read from the "mType" extra in initTop and compared with mType.equals in both initTop and
     * onDataChanged, so it must be non-null before either runs.
     */
    protected String mType;
    private FrameLayout mShow_Password;
    private ImageView mIv_off;
    /**
     * True while the new password is shown as plain text; it starts false, matching the hidden
     * input state.
     */
    private boolean status;
    private ClearEditText mCetNewPassword;
    /**
     * Read from the ResetPwdSourceEnum.KEY extra; after a successful reset it decides between just
     * finishing (FORGET source) and logging the user out.
     */
    private String sourceType;
    private String tag;

    /**
     * Replaces the stored intent so later getIntent calls see the newest extras instead of those
     * from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    /**
     * Registered in initView for the code button, the next button and the password field, but it
     * acts only for the code button; clicks from other views fall through with no effect here.
     */
    @Override
    public void onClick(View v) {
        if (v == mSendToGetV) {
            Map<String, Object> map = new HashMap<>();
            map.put("click", "获取验证码");
            DataPointUtils.addSensorsData("iou_forget_password", map);
            // The emptiness check uses the raw text while the length check trims it. Input of only
            // spaces passes the first check and is then rejected because its trimmed length of 0
            // is below 11.
            if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                if (mMobile.getText().toString().trim().length() < 11) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataPointUtils.setUmengBuriedPoint(ac, "wj_djyzm", "点击获取验证码");
                // This does not ask for the code directly; the timestamp reply, handled in
                // onDataChanged under current_timestamp.json, sends the code request with that
                // timestamp.
                ac.sendGetTimeStampRequest(this, getNetworkHelper());


            } else {
                ToastUtils.showToast(this, "请输入手机号", false, Toast.LENGTH_SHORT);
                return;
            }

        }
    }


    /**
     * Receives each successful reply keyed by request URL. A URL must match exactly, including its
     * version query, or the reply is ignored.
     */
    @Override
    public void onDataChanged(ResponseBean response, String urls) {

        if (urls.equals("get_verification_code_v2.json?ver=2.5.3")) {
            if (mType.equals("1"))//1的时候是注册，其余是忘记密码
            {
                DataPointUtils.setUmengBuriedPoint(ac, "zc_hq", "注册获取验证码");
            }
            // The countdown starts only in this branch, once the code-sent reply has arrived, so
            // the button is left as it was until then.
            final CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(mSendToGetV, getString(R.string.code_send), 60, 1, getResources().getColor(R.color.text_dark1c));
            countDownButtonHelper.start();
            DataPointUtils.setUmengBuriedPoint(ac, "wj_cgyzm", "成功获取验证码");

        } else if (urls.equals("verifiy_code.json?ver=2.5.3")) {
            // Reached after the code check sent from the next button succeeds; the next screen
            // gets the typed code and phone under the "mVerifaction" and "phone" extras.
            Intent i = new Intent();


            if (mType.equals("1"))//1的时候是注册，其余是忘记密码
            {
                i.setClass(this, RegisterActivity.class);
                DataPointUtils.setUmengBuriedPoint(ac, "zc_xyb", "注册进入下一步");

            } else {
                i.setClass(GetVerificationActivity.this, SetForgetPwdActivity.class);
            }
            i.putExtra("mVerifaction", mVerfaction.getText().toString());
            i.putExtra("phone", mMobile.getText().toString());
            startActivity(i);


        } else if (urls.equals("user/modify_pwd_reset.json?ver=2.5.3")) {
            // A finished reset closes this screen when opened from the forget-password source. Any
            // other source sends a logout request, and the login_out branch below handles its
            // reply.
            DataPointUtils.setUmengBuriedPoint(ac, "wj_cz", "点击重置按钮");
            ToastUtils.showToast(this, "密码重置成功,请重新登录", false, Toast.LENGTH_SHORT);
            if (ResetPwdSourceEnum.FORGET.signal.equals(sourceType)) {
                finish();
            } else {
                ac.sendLoginOutRequest(this, getNetworkHelper());
            }
        } else if (urls.equals("login_out.json?ver=2.5.3")) {
            // Finishes the main frame activity if it is alive and resets shared static state for
            // the next session: the public flag and the square city filters go back to "全国". It
            // then leaves the Sobot chat, disconnects from RongIM and closes this screen.
            if (FrameActivity.getInstance() != null) {
                FrameActivity.getInstance().finish();
            }
            UIUtils.loginOut(this, false);
            ConstantUtils.addPublic = true;
            QuareActivity.filterAddress = "全国";
            QuareActivity.firstCity = "全国";
            SelectMultipleCityAc.latestSquareCityResultBackup = null;
            SobotApi.exitSobotChat(this);//sobot SDK--退出登录
            RongIM.getInstance().disconnect();//退出融云连接
            finish();
        } else if (urls.equals("current_timestamp.json?ver=2.5.3")) {
            try {
                // The reply data must be JSON with a "result" string. Any parse failure is printed
                // and swallowed, so no code request is sent for that tap.
                JSONObject jsonObject = new JSONObject(response.getData());
                String timestamp = jsonObject.getString("result");
                // Sends the typed phone, mType and the fetched timestamp together with the fixed
                // positional arguments shown.
                ac.sendReVerificationVRequest(getNetworkHelper(), this, "2", "", mMobile.getText().toString(), mType, "", "", timestamp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the action bar and prefills the phone from the "phone" extra, placing the cursor
     * after its last digit.
     */
    @Override
    public void initTop() {
        DataPointUtils.setUmengBuriedPoint(ac, "wj_y", "进入重置密码页");
        String phone = getIntent().getStringExtra("phone");
        tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(phone)) {
            mMobile.setText(phone);
            mMobile.setSelection(phone.length());
        }

        // The launching intent must carry this extra, because mType.equals below needs a non-null
        // value.
        mType = getIntent().getStringExtra("mType");//1的时候是注册，其余是忘记密码
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        if (mType.equals("1")) {
            this.getActionBar().setTitle("注册");
        } else {
            this.getActionBar().setTitle("重置密码");
        }
    }

    /**
     * Binds the views not injected by annotation and attaches the activity's own click handler to
     * three of them.
     */
    @Override
    public void initView() {
        mCetNewPassword = (ClearEditText) findViewById(R.id.cet_new_password);
        mShow_Password = (FrameLayout) findViewById(R.id.show_password);

        mIv_off = (ImageView) findViewById(R.id.iv_off);
        mSendToGetV.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mCetNewPassword.setOnClickListener(this);
        // Fills the phone from the saved account when one exists; getAccount is called twice, once
        // to test and once to read.
        if (Utility.getAccount(GetVerificationActivity.this) != null)
            mMobile.setText(Utility.getAccount(GetVerificationActivity.this).getMobile());
        sourceType = getIntent().getStringExtra(ResetPwdSourceEnum.KEY);
    }

    /**
     * Publishes this activity through mGetVfInstance and attaches the listeners that drive the
     * password toggle, the analytics events and the next button's state.
     */
    @Override
    public void initData() {

        mGetVfInstance = this;
        mShow_Password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips between hidden and visible password input; the off icon is shown
                // while the text is hidden.
                if (status) {
                    mCetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    status = false;
                    mIv_off.setVisibility(View.VISIBLE);

                } else {
                    mCetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    status = true;
                    mIv_off.setVisibility(View.GONE);

                }
            }
        });
        mMobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DataPointUtils.setUmengBuriedPoint(ac, "wj_sj", "输入手机号");
            }
        });
        // The watchers on phone, code and password run the same check after each edit, so the next
        // button reflects all three fields whichever one changed.
        mMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with phone and code filled but password empty, the button stays grey
                // and unclickable. Typing one password character switches it to the pressed-style
                // background and installs the click listener.
                if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                    if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                        if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                            mNext.setBackgroundResource(R.drawable.btn_press_selector);
                            // A fresh listener is installed on each qualifying edit and replaces
                            // the last one. Setting a click listener also makes the view clickable
                            // again after an earlier setClickable(false).
                            mNext.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("click", "重置密码");
                                    DataPointUtils.addSensorsData("iou_forget_password", map);
                                    if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                                        if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                                            if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                                                // Only length is checked here, at least 6
                                                // characters, because the password watcher already
                                                // limits the content to ASCII letters and digits.
                                                // Register mode sends just phone and code for
                                                // checking; reset mode sends the code, the new
                                                // password twice and the phone.
                                                if (mCetNewPassword.getText().toString().length() >= 6) {
                                                    if ("1".equals(mType))//注册：先校验验证码，通过后进入注册页
                                                        IouRequestHelper.sendVerificationCodeRequest(GetVerificationActivity.this, getNetworkHelper(), mMobile.getText().toString(), mVerfaction.getText().toString(), mType);
                                                    else
                                                    ac.sendForgetPasswordRequest(GetVerificationActivity.this,
                                                            getNetworkHelper(),
                                                            mVerfaction.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mMobile.getText().toString());

                                                } else {

                                                    ToastUtils.showToast(GetVerificationActivity.this, "密码格式不正确", false, Toast.LENGTH_SHORT);
                                                    return;
                                                }
                                            } else {
                                                ToastUtils.showToast(GetVerificationActivity.this, "密码不能为空", false, Toast.LENGTH_SHORT);
                                                return;
                                            }
                                        } else {
                                            ToastUtils.showToast(GetVerificationActivity.this, "验证码不能为空", false, Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    } else {
                                        ToastUtils.showToast(GetVerificationActivity.this, "手机号不能为空", false, Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            });
                        } else {
                            // Greys out and disables the button. The last listener stays attached,
                            // but touches produce no clicks while the view is unclickable.
                            mNext.setBackgroundResource(R.color.grey_b);
                            mNext.setClickable(false);

                        }
                    } else {
                        mNext.setBackgroundResource(R.color.grey_b);
                        mNext.setClickable(false);


                    }
                } else {
                    mNext.setBackgroundResource(R.color.grey_b);
                    mNext.setClickable(false);


                }
            }

        });


        // Same enablement check as the phone watcher, triggered by edits to the code field.
        mVerfaction.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                    if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                        if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                            mNext.setBackgroundResource(R.drawable.btn_press_selector);
                            mNext.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("click", "重置密码");
                                    DataPointUtils.addSensorsData("iou_forget_password", map);
                                    if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                                        if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                                            if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                                                if (mCetNewPassword.getText().toString().length() >= 6) {

                                                    if ("1".equals(mType))//注册：先校验验证码，通过后进入注册页
                                                        IouRequestHelper.sendVerificationCodeRequest(GetVerificationActivity.this, getNetworkHelper(), mMobile.getText().toString(), mVerfaction.getText().toString(), mType);
                                                    else
                                                    ac.sendForgetPasswordRequest(GetVerificationActivity.this,
                                                            getNetworkHelper(),
                                                            mVerfaction.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mMobile.getText().toString());


                                                } else {

                                                    ToastUtils.showToast(GetVerificationActivity.this, "密码格式不正确", false, Toast.LENGTH_SHORT);
                                                    return;
                                                }
                                            } else {
                                                ToastUtils.showToast(GetVerificationActivity.this, "密码不能为空", false, Toast.LENGTH_SHORT);
                                                return;
                                            }
                                        } else {
                                            ToastUtils.showToast(GetVerificationActivity.this, "验证码不能为空", false, Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    } else {
                                        ToastUtils.showToast(GetVerificationActivity.this, "手机号不能为空", false, Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            });
                        } else {
                            mNext.setBackgroundResource(R.color.grey_b);
                            mNext.setClickable(false);

                        }
                    } else {
                        mNext.setBackgroundResource(R.color.grey_b);
                        mNext.setClickable(false);


                    }
                } else {
                    mNext.setBackgroundResource(R.color.grey_b);
                    mNext.setClickable(false);


                }
            }

        });

        mCetNewPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // Filters the password as it is typed, then runs the same enablement check as the other
        // two watchers.
        mCetNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "ab#" gives "ab" after stringFilter, so the field is reset to
                // "ab" with the cursor at the end. That setText fires this watcher again, but the
                // second pass finds the text already filtered and stops.
                String str = mCetNewPassword.getText().toString();
                String all = stringFilter(str.toString());
                if (!str.equals(all)) {
                    mCetNewPassword.setText(all);
                    mCetNewPassword.setSelection(all.length());
                }
            }

            // Logs an analytics event before every change to the field, including the change made
            // by the filter's own setText.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int arg3) {

                DataPointUtils.setUmengBuriedPoint(ac, "wj_mm", "输入新密码");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                    if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                        if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                            mNext.setBackgroundResource(R.drawable.btn_press_selector);
                            mNext.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("click", "重置密码");
                                    DataPointUtils.addSensorsData("iou_forget_password", map);
                                    if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                                        if (!TextUtils.isEmpty(mVerfaction.getText().toString())) {
                                            if (!TextUtils.isEmpty(mCetNewPassword.getText().toString())) {
                                                if (mCetNewPassword.getText().toString().length() >= 6) {
                                                    if ("1".equals(mType))//注册：先校验验证码，通过后进入注册页
                                                        IouRequestHelper.sendVerificationCodeRequest(GetVerificationActivity.this, getNetworkHelper(), mMobile.getText().toString(), mVerfaction.getText().toString(), mType);
                                                    else
                                                    ac.sendForgetPasswordRequest(GetVerificationActivity.this,
                                                            getNetworkHelper(),
                                                            mVerfaction.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mCetNewPassword.getText().toString(),
                                                            mMobile.getText().toString());


                                                } else {

                                                    ToastUtils.showToast(GetVerificationActivity.this, "密码格式不正确", false, Toast.LENGTH_SHORT);
                                                    return;
                                                }
                                            } else {
                                                ToastUtils.showToast(GetVerificationActivity.this, "密码不能为空", false, Toast.LENGTH_SHORT);
                                                return;
                                            }
                                        } else {
                                            ToastUtils.showToast(GetVerificationActivity.this, "验证码不能为空", false, Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    } else {
                                        ToastUtils.showToast(GetVerificationActivity.this, "手机号不能为空", false, Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            });
                        } else {
                            mNext.setBackgroundResource(R.color.grey_b);
                            mNext.setClickable(false);

                        }
                    } else {
                        mNext.setBackgroundResource(R.color.grey_b);
                        mNext.setClickable(false);


                    }
                } else {
                    mNext.setBackgroundResource(R.color.grey_b);
                    mNext.setClickable(false);


                }
            }

        });

    }

    /**
     * Handles the action bar's up arrow by logging a back click and closing the screen; other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Map<String, Object> map = new HashMap<>();
            map.put("click", "返回");
            DataPointUtils.addSensorsData("iou_forget_password", map);
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * 过滤非字母数字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Matches any single character outside ASCII letters and digits. replaceAll drops all such
        // characters, including spaces and non-Latin letters, so "a b-9é" becomes "ab9".
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The public instance field is cleared here, and the protected one if it still points here.
        instance = null;
        // Clears the shared reference only while it still points at this activity, so a newer
        // instance that has already replaced it is left in place.
        if (mGetVfInstance == this) {
            mGetVfInstance = null;
        }
    }

}
