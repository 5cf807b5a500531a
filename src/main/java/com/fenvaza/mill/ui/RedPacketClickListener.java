package com.fenvaza.mill.ui;

import android.view.View;

/**
 * 交易密码弹窗的关闭按钮
 */
class RedPacketClickListener implements View.OnClickListener {

	private CreateRedPacketActivity activity;

	RedPacketClickListener(CreateRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordPopup.dismiss();
	}
}
