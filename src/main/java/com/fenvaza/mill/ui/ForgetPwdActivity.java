/*
 * Resets a forgotten password by phone: the screen prefills a passed-in number, requests a
 * verification code, then validates the form and sends the reset. Both requests go through the
 * shared ac object, and their results return in onDataChanged, matched by request path. A code
 * result builds a CountDownButtonHelper on the code button with 60 and 1 and starts it. A reset
 * result shows a success toast and closes the screen.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.ClearEditText;

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends NewBaseActivity{
	@ContentWidget(R.id.forget_pwd_et_mobile)
	private ClearEditText mEtPhone;
	@ContentWidget(R.id.forget_pwd_et_id)
	private ClearEditText mEtCode;
	@ContentWidget(R.id.forget_pwd_et_password)
	private ClearEditText mEtPwd;
	@ContentWidget(R.id.forget_pwd_et_verifaction)
	private ClearEditText mEtVerifaction;
	@ContentWidget(R.id.forget_pwd_btn_ok)
	private Button mBtnOk;
	@ContentWidget(R.id.forget_pwd_btn_verification)
	private Button mBtnVerifaction;
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("重置密码");
	}

	@Override
	public void initView() {
		mBtnVerifaction.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// The caller may pass the number as the "phone" extra; when it is present it fills the
		// field and the cursor is placed after its last character.
		String phone = getIntent().getStringExtra("phone");
		if(!TextUtils.isEmpty(phone)){
			mEtPhone.setText(phone);
			mEtPhone.setSelection(phone.length());
		}
	}
	@Override
	public void onClick(View view) {
		if(view == mBtnVerifaction){
			// Asking for a code needs only the phone number; when it is empty a toast asks for one
			// and nothing is sent.
			if(!TextUtils.isEmpty(mEtPhone.getText().toString())){
				ac.sendReVerificationBeforeRequest(getNetworkHelper(), this, "1","",
						mEtPhone.getText().toString(), "2", "", "");
			}else{
				ToastUtils.showToast(this, "请输入手机号",false,0);
			}
		}else if(view == mBtnOk){
			// Checks stop at the first failure, each with its own toast, in this order: phone,
			// code, new password in mEtCode, confirmation in mEtPwd, then equality; a filled phone
			// with an empty code shows only the code message and sends nothing.
			if(!TextUtils.isEmpty(mEtPhone.getText().toString())){
				if(!TextUtils.isEmpty(mEtVerifaction.getText().toString())){
					if(!TextUtils.isEmpty(mEtCode.getText().toString())){
						if(!TextUtils.isEmpty(mEtPwd.getText().toString())){
							if(mEtCode.getText().toString().equals(mEtPwd.getText().toString())){
								ac.sendForgetPasswordRequest(this, getNetworkHelper(),
										mEtVerifaction.getText().toString(),mEtCode.getText().toString(),
										mEtPwd.getText().toString(), mEtPhone.getText().toString());
							}else{
								ToastUtils.showToast(this, "两次输入的密码不一致",false,0);
							}
						}else{
							ToastUtils.showToast(this, "确认密码不能为空",false,0);
						}
					}else{
						ToastUtils.showToast(this, "新密码不能为空",false,0);
					}
				}else{
					ToastUtils.showToast(this, "验证码不能为空",false,0);
				}
			}else{
				ToastUtils.showToast(this, "请输入手机号",false,0);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {
		try {
			// Any exception while handling either result, such as while building the countdown
			// helper, is reported with the generic error string.
			if(url.equals("get_verification_code.json?ver=2.5.3")){
				CountDownButtonHelper cownper=new CountDownButtonHelper(mBtnVerifaction, 
						getString(R.string.code_send),60,1, getResources().getColor(R.color.text_dark1c));
				cownper.start();
			}else if(url.equals("user/modify_pwd_reset.json?ver=2.5.3")){
				ToastUtils.showToast(this, "修改密码成功",false,0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this,  getString(R.string.error), false, 0);
		}
	}
}
