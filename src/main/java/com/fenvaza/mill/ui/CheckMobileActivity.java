/*
 * Verifies the account's current mobile by SMS code before Certification_2_Activity may bind a
 * card under a different mobile. The send button requests a code and starts a countdown on itself,
 * and confirm sends the typed code for checking. On a successful check, onDataChanged stores the
 * returned token in Certification_2_Activity.verificationToken and sets its mobileChanged flag to
 * "1", then closes. This leaves the bank screen able to send a code to the new mobile.
 */
package com.fenvaza.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_check_mobile)
public class CheckMobileActivity extends NewBaseActivity {

	@ContentWidget(R.id.user_mobile)
	private TextView mobileText;
	@ContentWidget(R.id.btn_title_right)
	private Button confirmButton;
	@ContentWidget(R.id.verify_code)
	private EditText codeInput;
	@ContentWidget(R.id.send_code_btn)
	private Button sendCodeButton;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("验证原手机号");
	}

	@Override
	public void initView() {
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Validation in onClick reads this text view, which is filled from the stored account
		// mobile.
		mobileText.setText(Utility.getAccount(this).getMobile());
	}

	@Override
	public void onClick(View v) {
		String mobile = mobileText.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (v == sendCodeButton) {
			if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.modify_mobile_prompt));
			} else {
				IouRequestHelper.sendGetVerificationRequest(getNetworkHelper(),
						this, mobile, "6");
				new CountDownButtonHelper(sendCodeButton,
						getString(R.string.get_code_again), 60, 1,
						getResources().getColor(R.color.text_gray_color))
						.start();
			}
		} else if (v == confirmButton) {
			if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.modify_mobile_prompt));
			} else if (TextUtils.isEmpty(code)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.please_input_verify_code));
			} else {
				IouRequestHelper.sendVerificationCodeRequest(this,
						getNetworkHelper(), mobile, code, "6");
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean responseBean,
			String requestPathOrUrl) {
		try {
			if (requestPathOrUrl
					.equals("http://api1.lending.example/iou-site/api/get_verification_code2.json?ver=1.2.0")) {
				// 获取验证码的结果无需处理
			} else if (requestPathOrUrl
					.equals("http://api1.lending.example/iou-site/api/verifiy_code.json?ver=1.2.0")) {
				// The token and flag are written only when the data contains "result", but the
				// success toast and finish happen either way. An answer without a token therefore
				// leaves Certification_2_Activity showing its change-mobile warning again.
				if (responseBean.getData().contains("result")) {
					Certification_2_Activity.verificationToken = new JSONObject(
							responseBean.getData()).getString("result");
					Certification_2_Activity.mobileChanged = "1";
				}
				ToastUtils.showToast(this, "验证成功，请获取验证码", false, 0);
				finish();
			}
		} catch (JSONException e) {
			ToastUtils.showToast(this, getString(R.string.network_error), false,
					0);
		}
	}

}
