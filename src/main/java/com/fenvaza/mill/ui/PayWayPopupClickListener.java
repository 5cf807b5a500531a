package com.fenvaza.mill.ui;

import android.view.View;

/**
 * 交易密码弹窗的关闭按钮
 */
class PayWayPopupClickListener implements View.OnClickListener {

	private PayWayActivity activity;

	PayWayPopupClickListener(PayWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pwdPopup.dismiss();
	}
}
