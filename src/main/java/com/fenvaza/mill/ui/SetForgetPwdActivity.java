/*
 * Lets the user set a new password after a forgotten-password check, using the phone number and
 * verification code passed in the launching Intent. initTop reads those extras, initView hooks the
 * confirm button to onClick, and onClick validates the inputs before sending the reset request
 * through `ac`. The server's answer comes back through onDataChanged, which closes both the
 * earlier verification screen and this one. The extras must be read in initTop before any click,
 * or the phone and code checks fail.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.ClearEditText;

@ContentView(R.layout.set_forget_pwd)
public class SetForgetPwdActivity extends NewBaseActivity {

	@ContentWidget(R.id.ce_set_pwd)
	protected ClearEditText mSetPwd;
	@ContentWidget(R.id.et_srue_psd)
	protected ClearEditText mSurePsd;
	@ContentWidget(R.id.tv_sure)
	protected TextView mSure;
	
	/**
	 * Code from the "mVerifaction" extra; it stays null if the extra is missing, which onClick
	 * reports as an empty code.
	 */
	protected String mVerifaction;

	protected String mPhone;

	@Override
	public void onDataChanged(ResponseBean responseBean, String actionName) {
		// Only the reset endpoint, matched exactly including its version query, is handled; any
		// other response is ignored.
		if (actionName.equals("user/modify_pwd_reset.json?ver=2.5.3")) {
			ToastUtils.showToast(this, "修改密码成功", false, 0); 
			// Closes the verification screen through its static reference and then clears it, so a
			// later call neither finishes it twice nor keeps it reachable.
			if (GetVerificationActivity.mGetVfInstance != null) {
				GetVerificationActivity.mGetVfInstance.finish();
				GetVerificationActivity.mGetVfInstance = null;
			}
			finish();
		}

	}

	@Override
	public void initTop() {
		// These keys must match the ones the launching screen puts into the Intent.
		mVerifaction = getIntent().getStringExtra("mVerifaction");
		mPhone = getIntent().getStringExtra("phone");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("忘记密码");
	}

	@Override
	public void initView() {
		mSure.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View view){
		if (view == mSure) {
			// Checks run in a fixed order (phone, code, new password, confirmation, match,
			// length), and only the first failure is shown as a toast.
			if (!TextUtils.isEmpty(mPhone)) {
				if (!TextUtils.isEmpty(mVerifaction)) {
					if (!TextUtils.isEmpty(mSetPwd.getText().toString())) {
						if (!TextUtils.isEmpty(mSurePsd.getText().toString())) {
							if (mSetPwd
									.getText()
									.toString()
									.equals(mSurePsd.getText().toString())) {
								// The length is measured on the confirmation, which equals the new
								// password once the check above passes; 6 to 20 characters
								// inclusive are accepted, so 5 is rejected and 20 is sent.
								if (mSurePsd.getText().toString().length() >= 6
										&& mSurePsd.getText().toString()
												.length() <= 20) {
									ac
											.sendForgetPasswordRequest(
													SetForgetPwdActivity.this,
													getNetworkHelper(),
													mVerifaction,
													mSetPwd.getText()
															.toString(),
													mSurePsd.getText()
															.toString(), mPhone);
								} else {
									ToastUtils.showToast(
											SetForgetPwdActivity.this,
											"请输入6-20位长度的密码", false, 0);
								}
							} else {

								ToastUtils.showToast(SetForgetPwdActivity.this,
										"两次输入的密码不一致", false, 0);
							}
						} else {
							ToastUtils.showToast(SetForgetPwdActivity.this,
									"确认密码不能为空", false, 0);
						}
					} else {
						ToastUtils.showToast(SetForgetPwdActivity.this,
								"新密码不能为空", false, 0);
					}
				} else {
					ToastUtils.showToast(SetForgetPwdActivity.this, "验证码不能为空",
							false, 0);
				}
			} else {
				ToastUtils.showToast(SetForgetPwdActivity.this, "请输入手机号",
						false, 0);
			}
		}
	}
}
