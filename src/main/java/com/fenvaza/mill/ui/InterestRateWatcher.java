package com.fenvaza.mill.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 利息输入：检查金额和期限后计算年化利率；页面自己改写输入框时（isUpdating）不处理
 */
class InterestRateWatcher implements TextWatcher {

	private CreateIou_103_Activity activity;

	InterestRateWatcher(CreateIou_103_Activity activity) {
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
		if (!activity.isUpdating) {
			activity.onInterestChanged(s.toString());
		}
	}
}
