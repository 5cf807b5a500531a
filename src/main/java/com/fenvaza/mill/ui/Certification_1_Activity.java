/*
 * Collects a real name and ID-card number, checks them, and hands them to Certification_2_Activity
 * as intent extras. If the stored account already has real-name status, it instead closes itself
 * and opens the next missing step. initTop runs that skip logic, initView warns when no location
 * is known and wires the clicks, and initData publishes the instance through a static field. That
 * field lets the second screen finish this one after a successful bind, and onDestroy clears it.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.IdcardValidatorUtil;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

@ContentView(R.layout.activity_new_certification_1)
public class Certification_1_Activity extends NewBaseActivity {

	/**
	 * Extra keys shared with Certification_2_Activity, which reads both values and treats a
	 * non-empty real name as meaning it was opened from this screen.
	 */
	public static String REAL_NAME_EXTRA = "real_name";
	public static String REAL_ID_EXTRA = "real_id";

	@ContentWidget(R.id.certification_real_name_input)
	private EditText nameInput;
	@ContentWidget(R.id.certification_id_card_input)
	private EditText idCardInput;
	@ContentWidget(R.id.btn_title_right)
	private View submitButton;
	@ContentWidget(R.id.certification_agreement)
	private View agreementLink;

	/**
	 * Static reference so Certification_2_Activity can close this screen after a successful bind;
	 * it is set in initData and cleared in onDestroy.
	 */
	private static Certification_1_Activity instance;

	private SweetAlertDialog locationDialog;

	public static synchronized Certification_1_Activity getInstance() {
		return instance;
	}

	@Override
	public void initTop() {
		// The nested checks pick the next step from the account's identification value. Real-name,
		// bank-card and pay-password status together just closes the screen; real-name and
		// bank-card without pay-password opens ModifyPayPasswordActivity; real-name alone opens
		// Certification_2_Activity. Without real-name status nothing is skipped. The title is set
		// in every case, even after finish has been called.
		if (Utility.getAccount(this).getIdentification() != null
				&& Utility.isIdentification(Utility.getAccount(this)
						.getIdentification(), CoreConstants.AUTH_REAL_NAME)) {
			if (Utility.getAccount(this).getIdentification() != null
					&& Utility.isIdentification(Utility.getAccount(this)
							.getIdentification(), CoreConstants.AUTH_BANK_CARD)) {
				if (Utility.getAccount(this).getIdentification() != null
						&& Utility.isIdentification(Utility.getAccount(this)
								.getIdentification(), CoreConstants.AUTH_PAY_PASSWORD)) {
					finish();
				}else {
					finish();
					Intent intent = new Intent(Certification_1_Activity.this,
							ModifyPayPasswordActivity.class);
					startActivity(intent);
				}

			} else {
				finish();
				Intent intent = new Intent(Certification_1_Activity.this,
						Certification_2_Activity.class);
				startActivity(intent);
			}
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("实名认证");

	}

	@Override
	public void initView() {
		// A latitude of exactly 0.0 or Double.MIN_VALUE is taken as no position. Cancelling is
		// turned off for the warning, so back cannot dismiss it and only its confirm listener acts
		// on it.
		if (ConstantUtils.LATITUDE == 0.0
				|| ConstantUtils.LATITUDE == Double.MIN_VALUE) {
			locationDialog = new SweetAlertDialog(Certification_1_Activity.this,
					SweetAlertDialog.WARNING_TYPE);
			locationDialog
					.setTitleText(
							"我们无法获取您的位置信息，为确保认证过程安全，请打开定位，有任何疑问，欢迎联系客服解决！")
					.setConfirmClickListener(
							new LocationDialogConfirmListener(this));
			locationDialog.show();
			locationDialog.setCancelable(false);
		}
		submitButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
	}

	@Override
	public void initData() {
		instance = this;

	}

	@Override
	protected void onDestroy() {
		synchronized (Certification_1_Activity.class) {
			// Clears the static only if it still points here, so destroying an older instance
			// cannot wipe a newer instance's reference.
			if (instance == this) {
				instance = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both fields are read and trimmed on every click. The checks run in order (name, then
		// empty ID, then ID format), and only the first failure is shown.
		String name = nameInput.getText().toString().trim();
		String id = idCardInput.getText().toString().trim();
		if (v == submitButton) {
			if (TextUtils.isEmpty(name)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.certification_name_hint));
			} else if (TextUtils.isEmpty(id)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.certification_idcard_hint));
			} else if (!IdcardValidatorUtil.isValidatedAllIdcard(id)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.certification_idcard_error_hint));
			} else {
				Intent intent = new Intent(this,
						Certification_2_Activity.class);
				intent.putExtra(REAL_NAME_EXTRA, name);
				intent.putExtra(REAL_ID_EXTRA, id);
				startActivity(intent);
			}
		} else if (v == agreementLink) {
			UIUtils.alertDialog(
					this,
					0,
					"我们已做到了：\n\n账户保护、实时监控、语音验证、紧急冻结等多重金融安全保障。\n\n每次发生交易时均须验证交易密码。\n\n高强度的数据加密，保护您的隐私信息。");
		}
	}

	@Override
	public void onDataChanged(ResponseBean responseBean,
			String requestPathOrUrl) {

	}

}
