/*
 * Binds a phone number to an account that arrives with third-party login identifiers in its launch
 * intent, then logs the user in. The send-code button first requests a server timestamp. Its reply
 * in onDataChanged triggers the verification-code request, and that reply focuses the code field
 * and starts a countdown on the button. Text watchers on both inputs attach the submit handler
 * once both fields hold text, and that handler sends the bind request with the union_id,
 * access_token and open_id extras. The bind reply is turned into an Account and saved, and the
 * activity then hands over to FrameActivity.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends BaseActivity implements UIDataListener<ResponseBean>,View.OnClickListener {
    private Button mSendVerification;
    private Button mOk;
    //验证码
    private EditText mVerification;
    //手机号
    private EditText mMobile;
    /**
     * Every reply to the timestamp, code and bind requests comes back through this helper into
     * onDataChanged, because this activity is set as its UI listener.
     */
    private NetworkHelper<ResponseBean> networkHelper;
    private TextView mTv_Prompt;
    private SpannableString spanableInfo;
    /**
     * Share link, text and title read from the bind reply. They are forwarded to FrameActivity
     * only when at least one of them is non-empty.
     */
    private String url;
    private String content;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_authen);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("关联手机号");
        // The listener is set here, before initView wires the buttons, so replies from any request
        // sent later reach onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        initView();
    }

    private void initView() {
        mSendVerification = (Button) findViewById(R.id.btn_verification);
        mVerification = (EditText) findViewById(R.id.et_verifaction);
        mOk = (Button) findViewById(R.id.btn_ok);
        mOk.setText(getResourceString(R.string.ok));
        mMobile = (EditText) findViewById(R.id.et_mobile);
        mSendVerification.setOnClickListener(this);
        // Both buttons start with this activity as their listener, but onClick only handles the
        // send button. Tapping OK therefore does nothing until a text watcher replaces its
        // listener.
        mOk.setOnClickListener(this);
        mTv_Prompt = (TextView) findViewById(R.id.prompt);
        mTv_Prompt.setClickable(true);
        mTv_Prompt.setText(getClickableSpan());
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan. Without it
        // the agreement link would not react.
        mTv_Prompt.setMovementMethod(LinkMovementMethod.getInstance());
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read, not just the edited one, so the button turns active only
                // once phone and code are both non-empty. For example, typing the phone after the
                // code already holds text enables it.
                if (!TextUtils.isEmpty(mMobile.getText().toString())&&!TextUtils.isEmpty(mVerification.getText().toString())){
                    mOk.setBackgroundResource(R.drawable.btn_press_selector);
                    // A new listener is attached on every qualifying edit and replaces the
                    // previous one. setOnClickListener also makes the button clickable again after
                    // the else branch cleared it.
                    mOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fields are checked again at tap time because they may have been
                            // edited since this listener was attached.
                            if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                                if (!TextUtils.isEmpty(mVerification.getText().toString())) {
                                    DataPointUtils.setUmengBuriedPoint(ac, "zc_bd", "绑定手机号");
                                    // Phone and code are trimmed. The three login identifiers are
                                    // taken unchanged from the launch intent, and getStringExtra
                                    // yields null for any the caller did not supply.
                                    ac.sendBindMobileRequest(networkHelper, MobileActivity.this, mMobile.getText().toString().trim(), mVerification.getText().toString().trim(),getIntent().getStringExtra("union_id"), getIntent().getStringExtra("access_token"), getIntent().getStringExtra("open_id"));
                                } else {
                                    ToastUtils.showToast(MobileActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(MobileActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });
                }else{
                    // Clearing clickable stops taps until both fields are non-empty again, and the
                    // grey background marks the disabled state.
                    mOk.setBackgroundResource(R.color.grey_b);
                    mOk.setClickable(false);
                }
            }
        });
        // Same logic as the phone watcher, so edits in either field update the OK button.
        mVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mMobile.getText().toString())&&!TextUtils.isEmpty(mVerification.getText().toString())){
                    mOk.setBackgroundResource(R.drawable.btn_press_selector);
                    mOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mMobile.getText().toString())) {
                                if (!TextUtils.isEmpty(mVerification.getText().toString())) {
                                    DataPointUtils.setUmengBuriedPoint(ac, "zc_bd", "绑定手机号");
                                    ac.sendBindMobileRequest(networkHelper, MobileActivity.this, mMobile.getText().toString().trim(), mVerification.getText().toString().trim(),getIntent().getStringExtra("union_id"), getIntent().getStringExtra("access_token"), getIntent().getStringExtra("open_id"));
                                } else {
                                    ToastUtils.showToast(MobileActivity.this, "密码不能为空", false, 0);
                                }
                            } else {
                                ToastUtils.showToast(MobileActivity.this, "请输入手机号", false, 0);
                            }
                        }
                    });
                }else{
                    mOk.setBackgroundResource(R.color.grey_b);
                    mOk.setClickable(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow, enabled in onCreate, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            if (urls.equals("get_verification_code_v2.json?ver=2.5.3")) {
                DataPointUtils.setUmengBuriedPoint(this, "wx_cgyzm", "成功获取验证码");
                DataPointUtils.setUmengBuriedPoint(this, "yanzhengma2", "yanzhengma2");

                ToastUtils.showToast(MobileActivity.this, "验证码已发送，请注意查收", false, 0);
                // Focus moves from the phone field to the code field and the soft keyboard is
                // toggled, so the user can type the code right away.
                mMobile.clearFocus();
                mVerification.setFocusable(true);
                mVerification.setFocusableInTouchMode(true);
                mVerification.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mVerification
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The send button is handed to the countdown helper along with 60, 1 and the
                // code_send text. The countdown starts only after the server confirms the code was
                // sent.
                CountDownButtonHelper mTimeCount = new CountDownButtonHelper(mSendVerification, getString(R.string.code_send), 60, 1,
                        getResources().getColor(R.color.text_dark1c));
                mTimeCount.start();
            } else if (urls.equals("current_timestamp.json?ver=2.5.3")) {
                // Step two of the send-code flow. The reply's data is a JSON string whose "result"
                // holds the server time, which is passed as the last argument of the code request.
                String TIME = new JSONObject(response.getData()).getString("result");
                // The phone number here is read untrimmed from the field, unlike in onClick.
                ac.sendReVerificationVRequest(networkHelper, MobileActivity.this, "2",
                        "", mMobile.getText().toString(), "3",
                        "", "", TIME);
            } else if (urls.equals("register.json?ver=2.5.3")) {
                DataPointUtils.setUmengBuriedPoint(this, "wx_dl", "绑定成功");
                try {
                    // The "detail" field is itself a JSON string, so it is parsed twice: once with
                    // org.json for the share fields and once with fastjson into RegisterResponse.
                    String jsonObject = new JSONObject(response.getData()).getString("detail");
                    DataPointUtils.setUmengBuriedPoint(this, "bangding", "bangding");

                    JSONObject jobj = new JSONObject(jsonObject);
                    // opt returns null for a missing key, which leaves the field null. A
                    // non-string value would make the cast throw, and the outer catch reports
                    // that.
                    url = (String) jobj.opt("red_envelope_share_url");
                    content = (String) jobj.opt("content");
                    title = (String) jobj.opt("title");

                    RegisterResponse registerResponse = JSON.parseObject(jsonObject, RegisterResponse.class);
                    Account loginInfo = new Account();
                    // Head picture and real name are set only when non-empty; otherwise their
                    // setters are not called. All other fields are copied as received, nulls
                    // included.
                    if (!TextUtils.isEmpty(registerResponse.head_pic)) {
                        loginInfo.setHeadPic(registerResponse.head_pic);
                    }
                    loginInfo.setNickname(registerResponse.nick_name);
                    loginInfo.setQrCode(registerResponse.qr_code);
                    loginInfo.setIdCard(registerResponse.id_card);
                    // The login type is fixed to 2 for accounts bound through this screen.
                    loginInfo.setLoginType(2);
                    loginInfo.setUserId(registerResponse.user_id);
                    loginInfo.setMobile(registerResponse.mobile);
                    loginInfo.setMobileMd5(registerResponse.mobile_md5);
                    loginInfo.setToken(registerResponse.token);
                    loginInfo.setQr_code_url(registerResponse.qr_code_url);
                    if (!TextUtils.isEmpty(registerResponse.id_card_name)) {
                        loginInfo.setRealname(registerResponse.id_card_name);
                    }
                    loginInfo.setIdentification(registerResponse.identification);
                    loginInfo.setZhima_status(registerResponse.zhima_status);
                    loginInfo.setScore(registerResponse.zhima_score);
                    loginInfo.setCredit_manager_status(registerResponse.credit_manager_status);
                    loginInfo.setIf_push(registerResponse.if_push);
                    loginInfo.setCity(registerResponse.city);
                    loginInfo.setCity_num(registerResponse.city_num);
                    loginInfo.setManager_tag(registerResponse.manager_tag);
                    loginInfo.setHas_old_iou(registerResponse.has_old_iou);
                    loginInfo.setRongyun_token(registerResponse.rongyun_token);
                    loginInfo.setIf_push_schedule(registerResponse.if_push_schedule);
                    // The account is saved before the analytics login and before the switch to
                    // FrameActivity.
                    Utility.saveAccount(MobileActivity.this, loginInfo);

                    //绑定手机号，并登陆成功后，初始化神策
                    DataPointUtils.sensorsLogin();

                    // Finishing first removes this screen from the back stack, so pressing back in
                    // FrameActivity does not return here.
                    finish();
                    Intent intent = new Intent(MobileActivity.this, FrameActivity.class);
                    // The "register" marker and all three share extras are added when any one of
                    // them is non-empty. The others may then be passed as null.
                    if (!TextUtils.isEmpty(url)|| !TextUtils.isEmpty(content)|| !TextUtils.isEmpty(title)) {
                        intent.putExtra("register","register");
                        intent.putExtra("url",url);
                        intent.putExtra("content",content);
                        intent.putExtra("title",title);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    ToastUtils.showToast(MobileActivity.this, getString(R.string.error), false, 0);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(MobileActivity.this, getString(R.string.error), false, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed before the checks, so a field holding only spaces counts as
        // empty.
        String verification = mVerification.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        if (v == mSendVerification) {
            DataPointUtils.setUmengBuriedPoint(this, "wx_djyzm", "点击获取验证码");
            if (!TextUtils.isEmpty(mobile)) {
               // Only a minimum length of 11 is checked. "12345" is rejected, while any 11 or more
               // characters pass, with no check that they are digits.
               if(mobile.length()<11){
                   ToastUtils.showToast(MobileActivity.this,"请输入正确的手机号码",false,0);
               }else{
                   // Only the timestamp is requested here. The code itself is requested from
                   // onDataChanged once the timestamp arrives.
                   ac.sendGetTimeStampRequest(MobileActivity.this,
                           networkHelper);
                   DataPointUtils.setUmengBuriedPoint(ac, "zc_zh", "输入账号");
                   DataPointUtils.setUmengBuriedPoint(ac, "zc_yam", "获取验证码_微信");
               }
            } else {
                ToastUtils.showToast(MobileActivity.this, "请输入手机号", false, 0);
            }
        } else if (v == mMobile) {
            DataPointUtils.setUmengBuriedPoint(this, "wx_sj", "输入手机号");
        }
    }

    /**
     * Builds the agreement prompt with its bracketed title made clickable; tapping the title opens
     * the agreement page in WebActivity.
     */
    private CharSequence getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileActivity.this, WebActivity.class);
                intent.putExtra("url", URLs.getIpHost() + "/h5/huizhiPact.html");
                startActivity(intent);
            }
        };
        spanableInfo = new SpannableString("点击绑定并登录代表您已同意《软件服务协议》");
        // Indices 13 to 21 cover the last eight characters of the 21-character text, that is the
        // title together with both book-title brackets. The end index is exclusive and equals the
        // text length.
        spanableInfo.setSpan(new Clickable(l), 13, 21,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Wraps a plain View.OnClickListener so it can be used as a span. ClickableSpan calls onClick
     * with the widget that was tapped.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            // Forwards the tap to the wrapped listener unchanged.
            mListener.onClick(v);
        }
    }
}
