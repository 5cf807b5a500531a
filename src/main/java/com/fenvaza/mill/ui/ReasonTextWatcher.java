package com.fenvaza.mill.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 借款理由输入：更新字数（更新期间 isUpdatingCounter 为 true，不再处理）
 */
class ReasonTextWatcher implements TextWatcher {

	private Reason_1_0_0_Activity activity;

	ReasonTextWatcher(Reason_1_0_0_Activity activity) {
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
		if (!activity.isUpdatingCounter) {
			activity.updateCounter(s.toString());
		}
	}
}
