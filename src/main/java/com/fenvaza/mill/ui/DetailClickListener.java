package com.fenvaza.mill.ui;

import android.view.View;

/**
 * 交易密码弹窗的关闭按钮
 */
class DetailClickListener implements View.OnClickListener {

	private PublicIouDetail_Activity activity;

	DetailClickListener(PublicIouDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payPwdPopup.dismiss();
	}
}
