/*
 * Binds a bank card to the account and, when reached from Certification_1_Activity, completes
 * real-name certification with the name and ID carried in the intent. The user picks a bank from a
 * popup grid loaded lazily from the server, enters a card number, a mobile and an SMS code, and
 * submits; onDataChanged routes each response by its request path. Two static strings carry state
 * from CheckMobileActivity: a verification token, and a flag set to "1" once the old mobile has
 * been verified. Together they allow a code to be sent to a different mobile and the submit to
 * carry that change, and onDestroy resets both.
 */
package com.fenvaza.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.CoreConstants;
import com.fenvaza.mill.http.response.model.BankResponse;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.ui.adapters.BankGridAdapter;
import com.fenvaza.mill.utils.CountDownButtonHelper;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.UIUtils;
import com.fenvaza.mill.utils.Utility;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_new_certification_2)
public class Certification_2_Activity extends NewBaseActivity {
	@ContentWidget(R.id.user_mobile)
	private TextView mobileView;
	@ContentWidget(R.id.certification_bank_card_type)
	private TextView cardNumberView;
	@ContentWidget(R.id.certification_user_bank_select)
	private View bankSelectRow;
	@ContentWidget(R.id.certification_bank_card_name)
	TextView bankNameView;
	@ContentWidget(R.id.btn_title_right)
	private TextView submitView;
	@ContentWidget(R.id.send_code_btn)
	private Button sendCodeButton;
	@ContentWidget(R.id.certification_agreement)
	private TextView agreementText;
	@ContentWidget(R.id.verify_code)
	private EditText codeInput;

	/**
	 * Filled from the supported-bank response. While it is null or empty, tapping the bank row
	 * requests the list again instead of opening the picker.
	 */
	List<BankResponse> bankList;
	/**
	 * Set from the picker grid. Submit refuses to proceed while it is null, even if the bank name
	 * text is filled.
	 */
	BankResponse selectedBank;

	/**
	 * Both start from the stored account in initTop and are replaced by the intent extras when
	 * those are non-empty.
	 */
	private String realName = "", idCard = "";

	/**
	 * Written by CheckMobileActivity after the old mobile is verified; they are static so the
	 * values carry over between the two screens.
	 */
	public static String mobileChanged = "";
	public static String verificationToken = "";

	@Override
	public void initTop() {
		// 设置顶部标题
		if (Utility.isMyAuthen(this)) {
			getActionBar().setTitle("绑定银行卡");
		} else {
			getActionBar().setTitle("实名认证");
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		realName = Utility.getAccount(this).getRealname();
		idCard = Utility.getAccount(this).getIdCard();
		// Non-empty extras take precedence over the account values, so a first-time certification
		// uses what the user just typed on the previous screen.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(
				Certification_1_Activity.REAL_NAME_EXTRA))) {
			realName = getIntent().getStringExtra(
					Certification_1_Activity.REAL_NAME_EXTRA);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(
				Certification_1_Activity.REAL_ID_EXTRA))) {
			idCard = getIntent().getStringExtra(
					Certification_1_Activity.REAL_ID_EXTRA);
		}
	}

	@Override
	public void initView() {
		bankSelectRow.setOnClickListener(this);
		submitView.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		// Once the account has bank-card status, the mobile field is disabled.
		if (Utility.isIdentification(
				Utility.getAccount(this).getIdentification(), CoreConstants.AUTH_BANK_CARD)) {
			mobileView.setEnabled(false);
		}
	}

	@Override
	public void initData() {
		// 设置协议
		String agreement = "点击完成，即表示您已同意<font color=\"#8481ff\">"
				+ "《示例应用软件许可及服务协议》" + "</font>";
		agreementText.setText(Html.fromHtml(agreement));
		mobileView.setText(Utility.getAccount(this).getMobile());

	}

	@Override
	public void onClick(View v) {
		String bankName = bankNameView.getText().toString().trim();
		String cardNumber = cardNumberView.getText().toString().trim();
		String mobile = mobileView.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (v == bankSelectRow) {
			if (bankList == null || bankList.size() == 0) {
				IouRequestHelper.sendSupportBankListRequest(
						getNetworkHelper(), this);
			} else {
				showBankPicker();
			}
		} else if (v == submitView) {
			if (TextUtils.isEmpty(bankName) || selectedBank == null) {
				UIUtils.alertDialog(this, 1, "请选择发卡银行");
			} else if (TextUtils.isEmpty(cardNumber)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.certification_bank_card_number_hint));
			} else if (TextUtils.isEmpty(mobile)
					|| !Utility.isMobile(mobile)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.modify_mobile_prompt));
			} else if (TextUtils.isEmpty(code)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.please_input_verify_code));
			} else {
				// The card number, mobile and identity are written onto the chosen bank object,
				// which is sent as the request body; belong_bank_name copies bank_card_name. When
				// the mobile matches the account's mobile, the token and changed-mobile arguments
				// are empty. Otherwise the static values stored by CheckMobileActivity are sent.
				selectedBank.bank_card = cardNumber;
				selectedBank.bank_card_mobile = mobile;
				selectedBank.id_card = idCard;
				selectedBank.id_card_name = realName;
				selectedBank.belong_bank_name = selectedBank.bank_card_name;
				if (mobile.equals(Utility.getAccount(this).getMobile())) {
					// 未做手机修改
					IouRequestHelper.sendCreateBank(getNetworkHelper(), this,
							"", code, "", selectedBank);
				} else {
					// 做过手机修改
					IouRequestHelper.sendCreateBank(getNetworkHelper(), this,
							verificationToken, code, mobileChanged,
							selectedBank);
				}

			}
		} else if (v == sendCodeButton) {
			if (TextUtils.isEmpty(mobile) || !Utility.isMobile(mobile)) {
				UIUtils.alertDialog(this, 1,
						getString(R.string.modify_mobile_prompt));
			} else {
				// A code is sent only to the account's own mobile, or to another mobile after
				// CheckMobileActivity has stored a token. A different mobile without a token opens
				// the change-mobile warning instead. The countdown on the button starts as soon as
				// the request is sent, not when it succeeds.
				if (mobile.equals(Utility.getAccount(this).getMobile())
						|| !TextUtils.isEmpty(verificationToken)) {
					IouRequestHelper.sendGetVerificationRequest(
							getNetworkHelper(), this, mobile, "4");
					new CountDownButtonHelper(sendCodeButton,
							getString(R.string.get_code_again), 60, 1,
							getResources().getColor(R.color.text_gray_color))
							.start();
				} else {
					showMobileChangeDialog();
				}

			}
		} else if (v == agreementText) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url",
					"http://api1.lending.example/h5/bank/cardPact.html");
			startActivity(intent);

		}
	}

	@Override
	protected void onDestroy() {
		// Resetting the statics keeps a later visit from reusing a token from this one.
		mobileChanged = "";
		verificationToken = "";
		super.onDestroy();
	}

	private void showMobileChangeDialog() {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(
						"我们发现您的登录（绑定）手机号与银行预留手机号不一致，为了保护您的账户安全，需要验证您原手机号并将您的登录（绑定）手机号更换为银行预留手机号。")
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(new UnbindMobileCancelListener(this))
				.setConfirmClickListener(new UnbindMobileConfirmListener(this))
				.show();
	}

	@Override
	public void onDataChanged(ResponseBean responseBean,
			String requestPathOrUrl) {
		try {
			if (requestPathOrUrl
					.equals("http://api1.lending.example/iou-site/api/bank/find_supp_banks.json?ver=1.2.0")) {

				// The bank list sits under a "list" key inside the data JSON. The picker opens
				// only when at least one bank is returned.
				JSONObject jsonObject = new JSONObject(responseBean.getData());
				bankList = JSON.parseArray(jsonObject.getString("list"),
						BankResponse.class);
				if (bankList.size() > 0) {
					showBankPicker();
				}
			} else if (requestPathOrUrl
					.equals("http://api1.lending.example/iou-site/api/get_verification_code2.json?ver=1.2.0")) {
				// 获取验证码的结果无需处理
			} else if (requestPathOrUrl
					.equals("http://api1.lending.example/iou-site/api/bank/create_bank_card.json?ver=1.2.0")) {
				if (responseBean.getData().contains("result")) {
					// The "result" value is parsed as the new identification value and saved
					// together with the submitted mobile, ID and name. The pay-password check
					// further down therefore reads the updated account.
					int authen = Integer.parseInt(new JSONObject(responseBean
							.getData()).getString("result"));
					Account account = Utility.getAccount(Certification_2_Activity.this);
					account.setMobile(selectedBank.bank_card_mobile);
					account.setIdCard(selectedBank.id_card);
					account.setRealname(selectedBank.id_card_name);
					account.setIdentification(authen);
					Utility.saveAccount(Certification_2_Activity.this, account);
				}
				String str = "实名认证成功";
				// The message depends on how the screen was opened. A name extra means it came
				// from Certification_1_Activity, so success is reported as real-name
				// certification; otherwise it is reported as card binding.
				if (TextUtils.isEmpty(getIntent().getStringExtra(
						Certification_1_Activity.REAL_NAME_EXTRA))) {
					str = "绑定银行卡成功";
				}
				if ("1".equals(mobileChanged)) {
					ToastUtils.showToast(this,
							str + ",您的登录账号已修改", false, 1);
				} else {
					ToastUtils.showToast(this,
							str, false, 1);
				}
				// Both certification screens close before ModifyPayPasswordActivity opens. That
				// screen opens only when the saved identification still lacks pay-password status.
				if(Certification_1_Activity.getInstance()!=null){
					Certification_1_Activity.getInstance().finish();
				}
				finish();
				if (!Utility.isIdentification(Utility.getAccount(this)
						.getIdentification(), CoreConstants.AUTH_PAY_PASSWORD)) {
					openActivity(ModifyPayPasswordActivity.class);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON in any handled response ends in a generic network-error toast.
			ToastUtils.showToast(this, getString(R.string.network_error), false,
					0);
		}
	}

	private void showBankPicker() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_window_bank_list, null);

		GridView bankGrid = (GridView) popupView
				.findViewById(R.id.popup_bank_grid);
		// The mask view behind the popup is tinted a translucent dark grey and passed to the
		// dismiss listener.
		View maskView = findViewById(R.id.certification_activity_mask);
		maskView.setBackgroundColor(Color.parseColor("#86222222"));

		BankGridAdapter adapter = new BankGridAdapter(this, bankList);
		bankGrid.setAdapter(adapter);
		// The popup is four fifths of the display width, for example 864 pixels on a
		// 1080-pixel-wide screen. It is focusable so it takes input while shown.
		PopupWindow window = new PopupWindow(popupView,
				DensityUtils.getDisplayWidth(this) * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_window_background));
		window.setFocusable(true);
		window.setAnimationStyle(R.style.popupWindowAnimation);

		window.showAtLocation((View) findViewById(R.id.certification_2_layout),
				Gravity.CENTER, 0, 0);
		window.setOnDismissListener(new BankPopupDismissListener(this, maskView));
		popupView.findViewById(R.id.btn_title_right).setOnClickListener(
				new BankPopupCloseListener(this, window));
		bankGrid.setOnItemClickListener(new BankItemClickListener(this,
				adapter, window));
	}
}
