/*
 * Lets the user withdraw part of their balance to a bank card. initData requests the cash-out
 * entrance, and its reply sets the balance, the withdrawable limit and the card text. A text
 * watcher keeps amount in step with the input and enables the button only while text is present.
 * The button checks the limits and opens a password popup; a full password sends the cash-out
 * request, and its reply opens WithdrawDetailActivity. initView stores this activity in the static
 * instance field so other screens can finish it.
 */
package com.fenvaza.mill.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaza.mill.R;
import com.fenvaza.mill.bean.CashOutEntranceBean;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.filter.AmountInputFilter;
import com.fenvaza.mill.utils.DensityUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.view.WithdrawPwdPopupWindow;
import com.huijie.mill.annotation.ContentView;
import com.huijie.mill.annotation.ContentWidget;

import org.json.JSONObject;

@ContentView(R.layout.activity_withdraw)
public class WithdrawActivity extends NewBaseActivity {
	/**
	 * Set in initView and cleared in onDestroy only while it still points at this object.
	 */
	public static WithdrawActivity instance;

	@ContentWidget(R.id.bank_info)
	private TextView bankInfoView;

	@ContentWidget(R.id.bank_amount_input)
	private EditText amountInput;

	@ContentWidget(R.id.all_amount)
	private TextView allAmountView;

	@ContentWidget(R.id.credit)
	private TextView balanceView;

	@ContentWidget(R.id.withdraw_button)
	Button withdrawButton;

	WithdrawPwdPopupWindow passwordPopup;

	String balanceLabel;
	String balance;
	/**
	 * Parsed from the input by the watcher; clearing the field disables the button but keeps the
	 * last value.
	 */
	double amount;
	/**
	 * Parsed from the entrance balance, e.g. "100.00" gives 100.0, the upper bound checked on
	 * withdraw.
	 */
	double availableAmount;
	CashOutEntranceBean entrance;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("提现");
	}

	@Override
	public void initView() {

		instance = this;

		allAmountView.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);

		InputFilter[] filters = { new AmountInputFilter() };
		amountInput.setFilters(filters);

		// Stays disabled until the watcher sees text.
		withdrawButton.setEnabled(false);

		allAmountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		allAmountView.getPaint().setAntiAlias(true);// 抗锯齿

		addAmountWatcher();
	}

	@Override
	public void initData() {

		IouRequestHelper.sendGetCashOutEntranceRequest(this, getNetworkHelper());

	}

	@Override
	public void onClick(View v) {
		if (v == allAmountView) {
			fillMaxAmount();
		} else if (v == withdrawButton) {
			// Ignores taps until the entrance reply has arrived.
			if (entrance == null) {
				return;
			}
			// With availableAmount 100.0, an input of 150 shows the over-limit toast and no popup.
			if (amount > availableAmount) {
				ToastUtils.showToast(this, "超出本次可提现金额", false, 0);
			} else {
				// A non-empty max_money adds a second cap; an input above it stops here with its
				// own toast.
				if (!TextUtils.isEmpty(entrance.max_money)) {
					if ((amount > Double.parseDouble(entrance.max_money))) {
						ToastUtils.showToast(this, "超出该银行卡支持的最大提现金额", false, 0);
						return;
					}
				}
				// String.valueOf gives the popup text such as "12.5", or "100.0" for a whole
				// amount.
				passwordPopup = new WithdrawPwdPopupWindow(this, passwordListener, String.valueOf(amount), withdrawButton);
				if (!TextUtils.isEmpty(entrance.max_money)) {
					passwordPopup.showAtLocation(withdrawButton, Gravity.TOP, 0, DensityUtils.showHeight(this));
				} else {
					passwordPopup.showAtLocation(withdrawButton, Gravity.TOP, 0, DensityUtils.dip2px(this, 30.0F));
				}

			}

		}
	}

	private void fillMaxAmount() {
		if (balance == null) {
			return;
		}
		// Setting the text fires the watcher, so amount becomes the balance; the cursor is then
		// moved to the end.
		amountInput.setText(balance);
		amountInput.setSelection(balance.length());
	}

	private void addAmountWatcher() {
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// E.g. "12.5" sets amount to 12.5 and enables the button; an empty field only
				// disables it.
				if (s.length() > 0) {
					amount = Double.parseDouble(s.toString());
					withdrawButton.setEnabled(true);
				} else {
					withdrawButton.setEnabled(false);

				}
			}
		});
	}

	@Override
	public void onDataChanged(ResponseBean rspBean, String url) {
		try {
			// Any parse failure in either branch, including a bad number or a missing key, ends in
			// the busy-server toast below.
			if (url.equals("http://api1.lendapp.example/iou-site/api/balance/get_cash_out_entrance.json?ver=1.2.0")) {
				JSONObject jsonObject = new JSONObject(rspBean.getData());
				String result = jsonObject.getString("detail");
				entrance = JSON.parseObject(result, CashOutEntranceBean.class);

				balance = entrance.balance;
				availableAmount = Double.parseDouble(balance);

				bankInfoView.setText(entrance.belong_bank_name + "(尾号  " + entrance.bank_card + ")");
				balanceView.setText(balance);

			} else if (url.equals("http://api1.lendapp.example/iou-site/api/balance/create_cash_out.json?ver=1.2.0")) {

				// Reads pay_money, the bank name and the card tail from detail and passes them to
				// the detail screen as extras.
				JSONObject jsonObject = new JSONObject(rspBean.getData());
				String result = jsonObject.getString("detail");
				String pay_money = new JSONObject(result).getString("pay_money");
				String belong_bank_name = new JSONObject(result).getString("belong_bank_name");
				String bank_card = new JSONObject(result).getString("bank_card");
				Intent intent = new Intent(this, WithdrawDetailActivity.class);
				intent.putExtra("pay_money", pay_money);
				intent.putExtra("belong_bank_name", belong_bank_name);
				intent.putExtra("bank_card", bank_card);
				this.startActivity(intent);
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.server_busy), false, 0);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * onMaxLength sends the cash-out request with the amount as text and the entered password
	 * passed through Utility.toMD5.
	 */
	private com.jungly.gridpasswordview.g passwordListener = new com.jungly.gridpasswordview.g() {
		@Override
		public void onMaxLength(String psw) {
			IouRequestHelper.sendCreateCashOutRequest(WithdrawActivity.this, getNetworkHelper(), String.valueOf(amount),
					com.fenvaza.mill.utils.Utility.toMD5(psw));
		}
	};

}
