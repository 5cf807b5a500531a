package com.fenvaza.mill.ui;

import android.view.View;

/**
 * 交易密码弹窗的关闭按钮
 */
class ActionClickListener implements View.OnClickListener {

	private IouDetailHaveLender_103_Activity activity;

	ActionClickListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPwdDialog.dismiss();
	}
}
