/*
 * Resets a password in one of two modes, chosen by the pay_type extra: the login password, using a
 * mobile number, a verification code and a new password, or the trade password, using a code and
 * an ID-card number for the stored account's mobile. initViews picks the mode and sets which
 * fields are shown and editable. onClick checks the input and sends requests through
 * IouRequestHelper using the shared dataListener request object. Each response comes back to
 * onDataChanged, which picks its action by comparing the request URL. In trade-password mode the
 * next button stays disabled until the first verification-code branch of onDataChanged enables it.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.core.DataRequest;
import com.fenvaza.mill.core.IouListRequest;
import com.fenvaza.mill.core.callback.DataListener;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.IdcardValidatorUtil;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, DataListener<ResponseBean> {

	private Button sendCodeButton;
	private EditText mobileEdit;
	private EditText codeEdit;
	private Button nextButton;
	private EditText passwordEdit;
	private EditText idCardEdit;
	private View idCardLayout;

	/**
	 * Despite its name this is the request object; setUiDataListener routes its responses back to
	 * this activity's onDataChanged, so every request sent from onClick must go through it.
	 */
	private DataRequest<ResponseBean> dataListener;

	/**
	 * True only when the pay_type extra is exactly "pay". A missing extra gives false, because
	 * equals is called on the literal rather than on the extra.
	 */
	private boolean isPayMode;

	/**
	 * Intent extra key that callers use to choose the mode.
	 */
	public static String payTypeExtra = "pay_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		dataListener = new IouListRequest(this);
		dataListener.setUiDataListener(this);
	}

	private void initViews() {
		sendCodeButton = (Button) findViewById(R.id.sendcode_button);
		mobileEdit = (EditText) findViewById(R.id.mobile_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		nextButton = (Button) findViewById(R.id.next_button);
		idCardLayout = findViewById(R.id.identifycard_layout);
		idCardEdit = (EditText) findViewById(R.id.identifycard_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		isPayMode = "pay".equals(getIntent().getStringExtra(payTypeExtra));
		if (isPayMode == false) {
			idCardEdit.setVisibility(View.GONE);
			idCardLayout.setVisibility(View.GONE);
			getActionBar().setTitle("忘记密码");
		} else {
			idCardEdit.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
			// In trade-password mode the mobile comes from the stored account and the field is
			// locked, so the code can only go to the account's own number.
			mobileEdit.setText(Utility.getAccount(ForgetPasswordActivity.this)
					.getMobile());
			mobileEdit.setFocusable(false);
			mobileEdit.setFocusableInTouchMode(false);
			mobileEdit.setCursorVisible(false);
			findViewById(R.id.next_layout).setVisibility(View.GONE);
			// The button starts disabled with a prompt to fetch a code first; the matching code
			// response in onDataChanged relabels it and enables it.
			nextButton.setText("请先获取验证码");
			nextButton.setEnabled(false);
			getActionBar().setTitle("找回交易密码");
			// 未实名认证
			if (!Utility.isIdentification(Utility
					.getAccount(ForgetPasswordActivity.this).getIdentification(),
					CoreConstants.IDENTIFIED)) {
				// An account that is not identified cannot use this mode: the ID field and both
				// buttons are locked, and a dialog offers to go to the authentication screen.
				idCardEdit.setCursorVisible(false);
				idCardEdit.setFocusable(false);
				idCardEdit.setFocusableInTouchMode(false);
				nextButton.setText("您未进行实名认证");
				nextButton.setEnabled(false);
				sendCodeButton.setEnabled(false);
				new SweetAlertDialog(
						ForgetPasswordActivity.this,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("您还未进行实名认证，现在就去?")
						.setCancelText("取消")
						.setConfirmText("现在就去")
						.showCancelButton(true)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										sDialog.cancel();
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										// Confirming opens AddressInfoActivity1 with the
										// authentication type and closes this screen; cancelling
										// only dismisses the dialog and leaves the buttons
										// disabled.
										Intent intent = new Intent(
												ForgetPasswordActivity.this,
												AddressInfoActivity1.class);
										intent.putExtra(
												AddressInfoActivity1.typeExtra,
												"authentication");
										startActivity(intent);
										finish();
									}
								}).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// The up arrow closes the screen and reports the item as handled; any other item goes to
		// the base class.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// All four fields are read on every click, including hidden ones; idCardEdit exists in
		// both modes and is only hidden in login mode.
		String mobile = mobileEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		if (v == sendCodeButton) {
			// Login mode checks the mobile before requesting a code with type "2". Trade-password
			// mode sends type "5" without a check, since the locked field holds the account's
			// mobile.
			if (isPayMode == false) {
				if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
					UIUtils.alertDialog(this, 1,
							getString(R.string.activity_forget_password_toast1));
					return;
				}
				IouRequestHelper.sendGetVerificationRequest(dataListener, this,
						mobile, "2");
			} else {
				IouRequestHelper.sendGetVerificationRequest(dataListener, this,
						mobile, "5");
			}
		} else if (v == nextButton) {
			// The checks run in a fixed order and stop at the first failure with an alert. Login
			// mode checks the mobile, the code, that the password is not empty and that it has at
			// least 6 characters. Trade-password mode checks the code, that the ID card is not
			// empty and that it is valid.
			if ((TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile))
					&& !isPayMode) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast1));
				return;
			}
			if (TextUtils.isEmpty(code)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast2));
				return;
			}
			if (TextUtils.isEmpty(idCard) && isPayMode) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast6));
				return;
			}
			if (!IdcardValidatorUtil.isValidatedAllIdcard(idCard)
					&& isPayMode) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast7));
				return;
			}
			if (TextUtils.isEmpty(password) && !isPayMode) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast4));
				return;
			}
			// The length is measured after trimming. For example, " 12345 " becomes "12345", 5
			// characters, and is rejected.
			if (password.length() < 6 && !isPayMode) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.activity_forget_password_toast5));
				return;
			}
			if (isPayMode) {
				// Sends the code and ID card with type "3"; the answer arrives in the
				// verifiy_pay_pwd branch of onDataChanged.
				IouRequestHelper.sendChangeVerifityPayPasswordRequest(
						dataListener, this, code, idCard, "3");
			} else {
				IouRequestHelper.sendForgetPasswordRequest(this, dataListener,
						code, password, password, mobile);
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		// Responses are told apart by exact string equality with the full URL, including its
		// version query. A URL that matches no branch does nothing.
		try {
			if (url.equals("http://api1.lending.example/iou-site/api/get_verification_code2.json?ver=1.2.0")) {
				// Starts a CountDownButtonHelper on the send button with the arguments 60 and 1.
				// Only this code branch re-enables the next button.
				new CountDownButtonHelper(sendCodeButton,
						getString(R.string.activity_setting_modify_mobile_hint2), 60, 1, getResources().getColor(R.color.color_59))
						.start();
				nextButton.setText("下一步");
				nextButton.setEnabled(true);
			} else if (url.equals("http://api1.lending.example/iou-site/api/get_verification_code.json?ver=1.2.0")) {
				new CountDownButtonHelper(sendCodeButton,
						getString(R.string.activity_setting_modify_mobile_hint2), 60, 1, getResources().getColor(R.color.color_59))
						.start();
			} else if (url.equals("http://api1.lending.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) {
				// Reads "result" from the response data and passes it to ModifyPayPasswordActivity
				// as originalPayPwdExtra. getString throws if the key is absent, which the catch
				// below handles.
				JSONObject object = new JSONObject(response.getData());
				String result = object.getString("result");
				Intent intent = new Intent(ForgetPasswordActivity.this,
						ModifyPayPasswordActivity.class);
				intent.putExtra(ModifyPayPasswordActivity.originalPayPwdExtra,
						result);
				startActivity(intent);
				finish();
			} else if (url.equals("http://api1.lending.example/iou-site/api/user/modify_pwd_reset.json?ver=1.2.0")) {
				ToastUtils.showToast(this, "密码"
						+ getString(R.string.activity_modify_password_toast1),
						false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this,
					getString(R.string.activity_friend_list_toast1), false,
					0);
		}

	}

}
