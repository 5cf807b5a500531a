package com.fenvaza.mill.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fenvaza.mill.utils.Utility;

/**
 * 红包金额输入：同步显示在金额栏（空或不是数字时为 0.00）
 */
class AmountWatcher implements TextWatcher {

	private CreateRedPacketActivity activity;

	AmountWatcher(CreateRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		double amount = 0;
		String text = s.toString().trim();
		if (!TextUtils.isEmpty(text)) {
			try {
				amount = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				amount = 0;
			}
		}
		activity.balanceText.setText(Html.fromHtml("<small>¥</small>" + Utility.decimalFormat(amount)));
	}
}
