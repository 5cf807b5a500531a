/*
 * Third-party platform payout screen: it shows the platform and amount from the Intent, collects
 * an account name and number, and submits after password verification. Submit checks both fields,
 * then opens the password popup. The finished input is MD5-hashed, and after 100 ms the popup
 * closes and a verify request is sent. onDataChanged answers the verify response by sending the
 * create-transfer request with the saved account details, order ids and hash. It answers that
 * second response by showing a success dialog whose button finishes the screen.
 */
package com.fenvaza.mill.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.http.request.AddressBookRequestHelper;
import com.fenvaza.mill.http.request.model.VerifiPayPwdRequest;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;
import com.fenvaza.mill.view.ShowPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 打款到第三方平台
 */
@ContentView(R.layout.activity_pay_other)
public class PayOtherActivity extends NewBaseActivity {
	@ContentWidget(R.id.pay_other_platform)
	private TextView tvPlatform;
	@ContentWidget(R.id.pay_other_amount)
	private TextView tvAmount;
	@ContentWidget(R.id.pay_other_account_name)
	private EditText etAccountName;
	@ContentWidget(R.id.pay_other_account_number)
	private EditText etAccountNumber;
	@ContentWidget(R.id.pay_other_submit)
	private Button btnSubmit;
	/**
	 * Values from the Intent and the form. accountName and accountNumber are captured at submit
	 * time and reused when the verify response arrives.
	 */
	private String receiveBankMoney,platformType, iouId, accountName, accountNumber, thirdOrderId, thirdLocalId;
	String payPassword;
	ShowPwdPopupWindow pwdPopup;
	
	SweetAlertDialog dialog;
	
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("我要打款");
	}

	@Override
	public void initView() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		receiveBankMoney = getIntent().getStringExtra("receive_bank_money");
		platformType = getIntent().getStringExtra("platform_type");
		iouId = getIntent().getStringExtra("id");
		thirdOrderId = getIntent().getStringExtra("third_order_id");
		thirdLocalId = getIntent().getStringExtra("third_local_id");
		tvPlatform.setText(platformType);
		// receive_bank_money must parse as a number, or initData throws here.
		tvAmount.setText(Utility.decimalFormat(Double.parseDouble(receiveBankMoney)) + "元");
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			accountName = etAccountName.getText().toString();
			accountNumber = etAccountNumber.getText().toString();
			// The name is checked before the number, so with both fields empty only the name toast
			// shows.
			if (!TextUtils.isEmpty(accountName)) {
				if (!TextUtils.isEmpty(accountNumber)) {
					pwdPopup = new ShowPwdPopupWindow(this, popupClickListener, passwordListener, btnSubmit, "", "");
					pwdPopup.showAtLocation(btnSubmit, Gravity.TOP, 0, DensityUtils.showHeight(this));
				} else {
					ToastUtils.showToast(this, "收款帐号不能为空", false, 0);
				}
			} else {
				ToastUtils.showToast(this, "账户名称不能为空", false, 0);
			}
		}
	}
	
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			pwdPopup.dismiss();
		}
	};

	private GridPasswordView.OnPasswordChangedListener passwordListener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onTextChanged(String psw) {
			
		}
		
		@Override
		public void onInputFinish(final String psw) {
			// The hash is kept in a field because the create-transfer request, sent later from
			// onDataChanged, needs it too.
			payPassword = Utility.toMD5(psw);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pwdPopup.dismiss();
					VerifiPayPwdRequest request = new VerifiPayPwdRequest(payPassword);
					sendRequest(AddressBookRequestHelper.getVerifiPayPwdRequest(request, true));
				}
			}, 100);
		}
	};
	
	/**
	 * The dialog can't be cancelled, so the only way out is the confirm button, which finishes the
	 * activity.
	 */
	private void showSuccessDialog(String content) {
		dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
		dialog.setTitleText(content).setConfirmText(getString(R.string.i_know)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				finish();
			}
		}).show();
		dialog.setCancelable(false);
	}

	@Override
	public void onDataChanged(ResponseBean bean, String url) {
		try {
			if (url.equals("http://api1.loanservice.example/iou-site/api/user/verifiy_pay_pwd.json?ver=1.2.0")) {
				// The fixed "12" is passed along with the stored hash; the response lands in the
				// next branch.
				iouRequestHelper.sendCreateTransferThirdRequest(this, getNetworkHelper(), accountNumber, accountName, thirdOrderId, thirdLocalId, platformType, iouId,"12",payPassword);
			} else if (url.equals("http://api1.loanservice.example/iou-site/api/transfer/create_transfer_third.json?ver=1.2.0")) {
				showSuccessDialog("申请成功，资金将打款到" + platformType + "平台");
			}
		} catch (Exception e) {
			// An exception from either branch ends up as the data-parse toast.
			ToastUtils.showToast(this, getString(R.string.data_parse_error), false, 0);
		}
	}
}
