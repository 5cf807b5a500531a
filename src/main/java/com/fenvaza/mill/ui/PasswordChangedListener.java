package com.fenvaza.mill.ui;

import com.fenvaza.mill.utils.Utility;
import com.jungly.gridpasswordview.g;

/**
 * 解绑银行卡的交易密码输满六位：关闭弹窗，解绑选中的卡
 */
class PasswordChangedListener implements g {

	private BankListActivity activity;

	PasswordChangedListener(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishInput(String psw) {
		activity.passwordPopup.dismiss();
		activity.requestHelper.sendRemoveBankRequest(activity.networkHelper, activity,
				String.valueOf(activity.selectedBank.id), Utility.toMD5(psw));
	}
}
