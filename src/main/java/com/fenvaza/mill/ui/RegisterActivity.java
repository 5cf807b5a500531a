/*
 * Completes account registration: it takes the phone number and verification code handed over in
 * the intent, checks a nickname and a password typed twice, and sends them as a register request.
 * When the register response arrives, showData turns its detail object into an Account and saves
 * it, then this screen closes, a broadcast is sent and FrameActivity opens. The recorded
 * GetVerificationActivity instance is closed only when that parsing succeeds. Validation failures
 * and a malformed response show toasts instead.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.response.model.RegisterResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.DataPointUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends NewBaseActivity {

    @ContentWidget(R.id.ce_set_one_pwd)
    protected ClearEditText mOnePwd;
    @ContentWidget(R.id.ce_set_two_pwd)
    protected ClearEditText mTwoPwd;
    @ContentWidget(R.id.register_nike)
    protected ClearEditText mNike;
    @ContentWidget(R.id.tv_sure)
    protected TextView mSure;
    /**
     * Phone number and verification code from the extras "phone" and "mVerifaction", read in
     * initTop and sent unchanged with the register request.
     */
    protected String mPhone;
    protected String mVerifaction;

    @Override
    public void onClick(View view) {

        // Checks run in a fixed order and stop at the first failure with a single toast: nickname
        // non-empty, first password non-empty, both passwords equal, then length 6 to 20; an
        // analytics event is logged as each of the first three checks passes.
        if (view == mSure) {
            if (!TextUtils.isEmpty(mNike.getText().toString())) {
                DataPointUtils.setUmengBuriedPoint(ac,"zc_nc", "输入昵称");


                if (!TextUtils.isEmpty(mOnePwd.getText().toString())) {
                    DataPointUtils.setUmengBuriedPoint(ac,"zc_mm", "第一次密码");
                    if (mTwoPwd.getText().toString().equals(mOnePwd.getText().toString())) {
                        DataPointUtils.setUmengBuriedPoint(ac,"zc_qrmm", "第二次密码");
                        // The length bounds are inclusive, and because both entries are already
                        // known to be equal, checking mTwoPwd covers both; an 8-character password
                        // passes, while a 5-character one shows the length toast.
                        if (mTwoPwd.getText().toString().length()>=6&&mTwoPwd.getText().toString().length()<=20) {

                        ac.sendRegisterRequest(getNetworkHelper(), this, mPhone, mVerifaction, mNike.getText().toString(), mTwoPwd.getText().toString(), "1");
                        }else {
                            ToastUtils.showToast(this,"请输入6-20位长度的密码", false, 0);
                        }
                    } else {
                        ToastUtils.showToast(this, "密码不一致", false, 0);
                    }

                } else {
                    ToastUtils.showToast(this, "密码不能为空", false, 0);
                }
            } else {
                ToastUtils.showToast(this, "昵称不能为空", false, 0);
            }
        }

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        // Only the register endpoint is handled; responses for any other url are ignored here.
        if (url.equals("register.json?ver=2.5.3")) {
            try {
                showData(responseBean);
                // Runs only when showData returns without throwing, so the verification screen is
                // closed only after a successful parse, and its static reference is set to null
                // once it is finished.
                if (GetVerificationActivity.mGetVfInstance != null) {
                    GetVerificationActivity.mGetVfInstance.finish();
                    GetVerificationActivity.mGetVfInstance = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response leaves the verification screen open and shows a
                // registration-failed toast.
                ToastUtils.showToast(this, "注册失败", false, 0);
            }
        }
    }

    @Override
    public void initTop() {
        mVerifaction = getIntent().getStringExtra("mVerifaction");
        mPhone = getIntent().getStringExtra("phone");
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setTitle("注册");
    }

    @Override
    public void initView() {
        // Only the confirm view gets this listener, so onClick acts only when the view is mSure.
        mSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    private void showData(ResponseBean responseBean) throws JSONException {
        JSONObject json = new JSONObject(responseBean.getData());
        // The detail value is a string holding the JSON object that fastjson maps onto
        // RegisterResponse.
        String data = json.getString("detail");
        JSONObject json2 = new JSONObject(data);
        DataPointUtils.setUmengBuriedPoint(ac,"zc_wc", "注册完成");

        RegisterResponse mRegisterResponse = JSON.parseObject(data, RegisterResponse.class);
        Account mAccount = new Account();
        // Head picture, real name and email are copied only when they are non-empty, so Account
        // keeps its own values otherwise; the other fields are copied as received.
        if (!TextUtils.isEmpty(mRegisterResponse.head_pic)) {
            mAccount.setHeadPic(mRegisterResponse.head_pic);
        }
        mAccount.setCredit_manager_status(mRegisterResponse.credit_manager_status);
        mAccount.setIf_push(mRegisterResponse.if_push);
        mAccount.setCity(mRegisterResponse.city);
        mAccount.setCity_num(mRegisterResponse.city_num);
        mAccount.setManager_tag(mRegisterResponse.manager_tag);
        mAccount.setHas_old_iou(mRegisterResponse.has_old_iou);
        mAccount.setIf_push_schedule(mRegisterResponse.if_push_schedule);
        mAccount.setNickname(mRegisterResponse.nick_name);
        mAccount.setQrCode(mRegisterResponse.qr_code);
        mAccount.setIdCard(mRegisterResponse.id_card);
        // The login type is fixed at 2 for accounts created on this screen.
        mAccount.setLoginType(2);
        mAccount.setUserId(mRegisterResponse.user_id);
        mAccount.setMobile(mRegisterResponse.mobile);
        mAccount.setMobileMd5(mRegisterResponse.mobile_md5);
        mAccount.setToken(mRegisterResponse.token);
        mAccount.setQr_code_url(mRegisterResponse.qr_code_url);
        mAccount.setRongyun_token(mRegisterResponse.rongyun_token);

        if (!TextUtils.isEmpty(mRegisterResponse.id_card_name)) {
            mAccount.setRealname(mRegisterResponse.id_card_name);
        }
        if (!TextUtils.isEmpty(mRegisterResponse.email_address)) {
            mAccount.setEmail_address(mRegisterResponse.email_address);
        }
        mAccount.setIdentification(mRegisterResponse.identification);
        // The account is saved before finish, the broadcast and the FrameActivity launch, so it is
        // stored before any of those steps run.
        Utility.saveAccount(RegisterActivity.this, mAccount);
        DataPointUtils.sensorsLogin();
            // finish only schedules this screen to close; the broadcast and the FrameActivity
            // launch below still run.
            finish();

            // msg_type 5 is broadcast on the com.fenvaza.corner action for receivers of that
            // action; setAction repeats the action already given to the constructor.
            int msg_type = 5;
            Intent mIntent = new Intent("com.fenvaza.corner");
            mIntent.putExtra("msg_type", msg_type);
            mIntent.setAction("com.fenvaza.corner");
            sendBroadcast(mIntent);
            Intent intent = new Intent(RegisterActivity.this, FrameActivity.class);
            startActivity(intent);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initTop closes this screen; any other menu item goes to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
