package com.fenvaza.mill.ui;

import com.jungly.gridpasswordview.g;

/**
 * 安全键盘：密码输满六位后收起交易密码弹窗
 */
class SafetyKeyBoardListener implements g {

	private IouDetailHaveLender_103_Activity activity;

	SafetyKeyBoardListener(IouDetailHaveLender_103_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishInput(String psw) {
		if (activity.showPwdDialog != null) {
			activity.showPwdDialog.dismiss();
		}
	}
}
